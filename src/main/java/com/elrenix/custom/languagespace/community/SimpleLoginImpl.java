/*
 * Handles a login request by storing the listener in CommunityActivity's static field before
 * starting that activity, so the activity can reach it once it runs.
 */
package com.elrenix.custom.languagespace.community;

import android.content.Context;
import android.content.Intent;

import com.umeng.comm.core.login.AbsLoginImpl;
import com.umeng.comm.core.login.LoginListener;

public class SimpleLoginImpl extends AbsLoginImpl {

    @Override
    protected void onLogin(Context context, LoginListener listener) {
        CommunityActivity.sLoginListener = listener;
        Intent intent = new Intent(context, CommunityActivity.class);
        context.startActivity(intent);
    }
}
