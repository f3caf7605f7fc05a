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

    protected BaseFragment mFragment;

    /**
     * Set by a page whose data loads lazily once its view exists: doGetData() then runs the first
     * time the page is both resumed and visible to the user (a pager page only when shown), and
     * again after its view was rebuilt.
     */
    protected boolean mIsInit;

    private boolean mIsLoaded;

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

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsLoaded = false;
    }

    private void lazyLoad() {
        if (mIsInit && !mIsLoaded && isResumed() && getUserVisibleHint()) {
            mIsLoaded = true;
            doGetData();
        }
    }

    /**
     * Loads the page's data; see mIsInit.
     */
    protected void doGetData() {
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
