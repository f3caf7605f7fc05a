/*
 * Stand-in for the umeng community SDK's login base, which no registry serves: the community
 * asks it to log in, and the app's subclass does the login its own way.
 */
package com.umeng.comm.core.login;

import android.content.Context;

public abstract class AbsLoginImpl {

    public void login(Context context, LoginListener listener) {
        onLogin(context, listener);
    }

    protected abstract void onLogin(Context context, LoginListener listener);
}
