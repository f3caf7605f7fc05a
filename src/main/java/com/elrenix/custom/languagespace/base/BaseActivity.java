package com.elrenix.custom.languagespace.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elrenix.custom.languagespace.MMApplication;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.mvp.model.UserInfoItem;
import com.elrenix.custom.languagespace.util.GsonUtils;

/**
 * Frame of every screen: a title bar over the fragment that fragmentAsView() supplies, the shared
 * preferences, the cached user info, toasts and a progress dialog.
 */
public class BaseActivity extends FragmentActivity implements IActivityTitle {

    private static final String PREF_USER_INFO = "user_info";

    /**
     * Set at construction, since subclasses read it in field initializers.
     */
    protected BaseActivity mActivity = this;

    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseFragment fragment = fragmentAsView();
        if (fragment != null) {
            setTitleFrame();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, fragment).commit();
        }
        afterOnCreate(savedInstanceState);
    }

    /**
     * Shows the title bar, with getActivityTitle() and a back button, over an empty frame_content.
     */
    protected void setTitleFrame() {
        setContentView(R.layout.activity_base);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpBack();
            }
        });
        setCenterTitle(getActivityTitle());
    }

    /**
     * Runs at the end of onCreate, once the title bar exists.
     */
    public void afterOnCreate(Bundle savedInstanceState) {
    }

    /**
     * The screen's content; null when the screen sets its own content view.
     */
    public BaseFragment fragmentAsView() {
        return null;
    }

    @Override
    public CharSequence getActivityTitle() {
        return null;
    }

    /**
     * Activities started from here deliver their result to the activity, so it is passed on to the
     * hosted fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_content);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * One store shared by all screens.
     */
    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    public UserInfoItem getUserInfoItem() {
        return GsonUtils.jsonToClass(getPreferences().getString(PREF_USER_INFO, null), UserInfoItem.class);
    }

    public void saveUserInfoItem(UserInfoItem userInfoItem) {
        getPreferences().edit().putString(PREF_USER_INFO, GsonUtils.toJson(userInfoItem)).commit();
    }

    public MMApplication getMMApplication() {
        return (MMApplication) getApplication();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Closes this screen.
     */
    public void jumpBack() {
        finish();
    }

    /**
     * Starts cls with each {key, value} pair as a string extra.
     */
    public void loadNext(Class<?> cls, String[]... keyValuePairs) {
        Intent intent = new Intent(this, cls);
        for (String[] pair : keyValuePairs) {
            intent.putExtra(pair[0], pair[1]);
        }
        startActivity(intent);
    }

    public void hideSoftKeyBorard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            hideSoftKeyBorard(focus);
        }
    }

    public void hideSoftKeyBorard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void setCenterTitle(CharSequence title) {
        TextView tvTitle = (TextView) findViewById(R.id.title_text);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public void hideTitleBar() {
        setTitleBarVisible(R.id.layout_title_bar, false);
    }

    public void showTitleBar() {
        setTitleBarVisible(R.id.layout_title_bar, true);
    }

    public void hideBackImageView() {
        setTitleBarVisible(R.id.title_back, false);
    }

    public void setOnRightTxtVisible(boolean visible) {
        setTitleBarVisible(R.id.title_right_txt, visible);
    }

    public void setOnRightTxtClickListener(String text, View.OnClickListener listener) {
        TextView tvRight = (TextView) findViewById(R.id.title_right_txt);
        tvRight.setText(text);
        tvRight.setOnClickListener(listener);
        tvRight.setVisibility(View.VISIBLE);
    }

    public void setOnRightClickListener(int resId, View.OnClickListener listener) {
        ImageView ivRight = (ImageView) findViewById(R.id.title_right_img);
        ivRight.setImageResource(resId);
        ivRight.setOnClickListener(listener);
        ivRight.setVisibility(View.VISIBLE);
    }

    /**
     * Screens without the title bar are left alone.
     */
    private void setTitleBarVisible(int id, boolean visible) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
