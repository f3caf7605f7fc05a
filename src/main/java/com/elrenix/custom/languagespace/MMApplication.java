package com.elrenix.custom.languagespace;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: image loader set-up and the login flag.
 */
public class MMApplication extends Application {

    /**
     * True while a member is logged in; a saved login counts from start-up on.
     */
    public static boolean mIsLogin;

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        mIsLogin = PreferenceManager.getDefaultSharedPreferences(this).contains("user_info");
    }

    /**
     * True when a network connection is up.
     */
    public static boolean checkNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
