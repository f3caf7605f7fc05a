/*
 * Shows the coupon-claiming screen as a titled activity whose body is a GetTicketFragment and
 * whose title is the fixed text "领券". It takes no extras, so actionGetTicket needs only the
 * calling activity to start it.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.GetTicketFragment;

/**
 * 领券
 *
 */
public class GetTicketActivity extends BaseTitleActivity {
    public static void actionGetTicket(BaseActivity activity) {
        Intent intent = new Intent(activity, GetTicketActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }

    @Override
    public CharSequence getActivityTitle() {
        return "领券";
    }

    @Override
    public BaseFragment fragmentAsView() {
        return GetTicketFragment.newInstance();
    }
}
