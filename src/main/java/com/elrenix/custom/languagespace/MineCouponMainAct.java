/*
 * Lists the user's coupons in two tabs, usable and expired, with a FragmentTabHost holding one
 * fragment class per tab. onCreate inflates the layout, finds the views, builds the tabs and then
 * hides the base title bar. Two text labels with indicator images serve as tab buttons: onClick
 * maps them to tabs 0 and 1 and restyles them, and a back area calls jumpBack.
 */
package com.elrenix.custom.languagespace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.fragment.MineCouldCouponFragment;
import com.elrenix.custom.languagespace.fragment.MineExpiredCouponFragment;

/**
 * 我的优惠券
 *
 */
public class MineCouponMainAct extends BaseActivity implements View.OnClickListener {

    private FragmentTabHost mTabHost;
    private TextView txtCould, txtOld;
    private ImageView imgCould, imgOld;
    private RelativeLayout rlyBack;

    public static void actionMineCoupon(Activity context) {
        Intent intent = new Intent(context, MineCouponMainAct.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the system navigation bar for this window; Android shows it again on the next user
        // touch.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.activity_mine_coupon_tab);
        // initView must follow setContentView so findViewById finds the views, and must precede
        // initTabHost, which uses mTabHost.
        initView();
        initTabHost();
        hideTitleBar();
    }

    private void initView() {
        mTabHost = (FragmentTabHost)findViewById(R.id.tabhost);

        txtCould = (TextView)findViewById(R.id.txtCould);
        imgCould = (ImageView)findViewById(R.id.imgCould);
        txtOld = (TextView)findViewById(R.id.txtOld);
        imgOld = (ImageView)findViewById(R.id.imgOld);
        rlyBack = (RelativeLayout)findViewById(R.id.rlyBack);

        txtCould.setOnClickListener(this);
        txtOld.setOnClickListener(this);
        rlyBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rlyBack:
            jumpBack();
            break;

        case R.id.txtCould:
            changeCould();
            break;

        case R.id.txtOld:
            changeCouldnot();
            break;
        default:
            break;
        }
    }

    /**
     * Switches to tab 0, the usable-coupon fragment added first in initTabHost, then gives its
     * label color_e22828, grays the other label and shows only its own indicator image.
     */
    private void changeCould() {
        mTabHost.setCurrentTab(0);
        txtCould.setTextColor(getResources().getColor(R.color.color_e22828));
        txtOld.setTextColor(getResources().getColor(R.color.txt_gray_dark));
        imgCould.setVisibility(View.VISIBLE);
        imgOld.setVisibility(View.GONE);
    }

    /**
     * Mirror of changeCould for tab 1, the expired-coupon fragment.
     */
    private void changeCouldnot() {
        mTabHost.setCurrentTab(1);
        txtOld.setTextColor(getResources().getColor(R.color.color_e22828));
        txtCould.setTextColor(getResources().getColor(R.color.txt_gray_dark));
        imgCould.setVisibility(View.GONE);
        imgOld.setVisibility(View.VISIBLE);
    }

    private void initTabHost() {
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setBackgroundColor(
                getResources().getColor(R.color.ui_main_tab_bottom_color));
        // The order of the addTab calls fixes the indexes: 0 is usable and 1 is expired. No label
        // styling runs at startup, so the labels start as the layout sets them.
        mTabHost.getTabWidget().setDividerDrawable(null);

        // 可用
        mTabHost.addTab(buildTabSpec("chould", "可用", R.mipmap.ic_logo, null),
                MineCouldCouponFragment.class, null);
        // 已过期
        mTabHost.addTab(buildTabSpec("couldnot", "已过期", R.mipmap.ic_logo, null),
                MineExpiredCouponFragment.class, null);
    }

    /**
     * FragmentTabHost.addTab replaces each spec's content, so the null Intent passed here does not
     * decide what a tab shows.
     */
    private TabHost.TabSpec buildTabSpec(String tag, String resLabel, int resIcon,
            final Intent content) {
        return mTabHost.newTabSpec(tag)
                .setIndicator(resLabel, getResources().getDrawable(resIcon))
                .setContent(content);
    }

    @Override
    public CharSequence getActivityTitle() {
        return "我的优惠券";
    }
}
