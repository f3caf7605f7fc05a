package com.elrenix.custom.languagespace.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.socialize.controller.UMSocialService;

import butterknife.ButterKnife;

/**
 * A screen's content. Binds its views with ButterKnife once the activity is created, unless
 * isUseButterKnife is turned off in onCreate.
 */
public abstract class BaseFragment extends Fragment implements IFragmentTitle {

    protected BaseActivity mActivity;

    protected boolean isUseButterKnife = true;

    /**
     * The social service of the screens that log in or out through WeChat.
     */
    protected UMSocialService mController;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isUseButterKnife) {
            ButterKnife.bind(this, getView());
        }
    }

    /**
     * Closes the screen.
     */
    public void jumpBack() {
        mActivity.jumpBack();
    }

    public void loadNext(Class<?> cls, String[]... keyValuePairs) {
        mActivity.loadNext(cls, keyValuePairs);
    }
}
