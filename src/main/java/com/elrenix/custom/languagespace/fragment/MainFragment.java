/*
 * Builds a home screen of four tabs in a FragmentTabHost, each showing a child fragment inside one
 * frame container, with every indicator inflated from the same tab-item layout. Each tab's button
 * label also serves as its tab id, so the change listener compares the selected id with the labels
 * to decide which indicator is activated, whether the activity title bar shows, and which title is
 * set, then sends a broadcast. toTab lets callers switch tabs by position.
 */
package com.elrenix.custom.languagespace.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;

public class MainFragment extends BaseFragment {

    /**
     * These labels are both the visible tab text and the tab ids given to newTabSpec, so they must
     * stay distinct or the listener would activate two indicators for one tab.
     */
    public static final String TAB_SELECT = "精选";
    public static final String TAB_GOODS = "商城";
    public static final String TAB_PAY = "付款";
    public static final String TAB_USER = "我的";

    public FragmentTabHost mFragmentTabHost;
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, null);
        initView(view);
        return view;
    }

    @Override
    public String getFragmentTitle() {
        return "首页";
    }

    private void initView(View view) {
        mFragmentTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
        setUpFragmentTabHost();
    }

    private void setUpFragmentTabHost() {

        // setup has to run before any addTab; the child fragments go through the child fragment
        // manager and are placed in the frame container.
        mFragmentTabHost.setup(mActivity, getChildFragmentManager(), R.id.frame_real_tab_container);

        LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
        // The first tab added becomes the current one, and the listener is attached only after all
        // four tabs exist, so this tab's activated state and the first title are set by hand
        // rather than by onTabChanged.
        View viewSelect = layoutInflater.inflate(R.layout.layout_home_tab_item, null);
        final Button btnSelect = (Button) viewSelect.findViewById(R.id.btn_tab);
        final ImageView ivSelect = (ImageView) viewSelect.findViewById(R.id.iv_tab);
        ivSelect.setImageResource(R.drawable.activated_home_tab_select_background);
        ivSelect.setActivated(true);
        btnSelect.setActivated(true);
        btnSelect.setText(TAB_SELECT);


        View viewGoods = layoutInflater.inflate(R.layout.layout_home_tab_item, null);
        final Button btnGoods = (Button) viewGoods.findViewById(R.id.btn_tab);
        final ImageView ivGoods = (ImageView) viewGoods.findViewById(R.id.iv_tab);
        ivGoods.setImageResource(R.drawable.activated_home_tab_goods_background);
        btnGoods.setText(TAB_GOODS);


        View viewPay = layoutInflater.inflate(R.layout.layout_home_tab_item, null);
        final Button btnPay = (Button) viewPay.findViewById(R.id.btn_tab);
        final ImageView ivPay = (ImageView) viewPay.findViewById(R.id.iv_tab);
        ivPay.setImageResource(R.drawable.activated_home_tab_pay_background);
        btnPay.setText(TAB_PAY);


        View viewUser = layoutInflater.inflate(R.layout.layout_home_tab_item, null);
        final Button btnUser = (Button) viewUser.findViewById(R.id.btn_tab);
        final ImageView ivUser = (ImageView) viewUser.findViewById(R.id.iv_tab);
        ivUser.setImageResource(R.drawable.activated_home_tab_user_background);
        btnUser.setText(TAB_USER);

        // Tabs are added as 0 select, 1 goods, 2 pay and 3 user, which is the index toTab expects;
        // each tag is that button's label.
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(btnSelect.getText().toString()).setIndicator(viewSelect), SelectFragment.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(btnGoods.getText().toString()).setIndicator(viewGoods), GoodsFragment.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(btnPay.getText().toString()).setIndicator(viewPay), PayFragment.class, null);
        mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(btnUser.getText().toString()).setIndicator(viewUser), UserCenterFragment.class, null);
        mActivity.setCenterTitle(btnSelect.getText());
        mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Each button and its icon are activated only when their label equals tabId, and
                // all the others are cleared.
                btnSelect.setActivated(tabId.equals(btnSelect.getText()));
                ivSelect.setActivated(tabId.equals(btnSelect.getText()));

                btnGoods.setActivated(tabId.equals(btnGoods.getText()));
                ivGoods.setActivated(tabId.equals(btnGoods.getText()));

                btnPay.setActivated(tabId.equals(btnPay.getText()));
                ivPay.setActivated(tabId.equals(btnPay.getText()));

                btnUser.setActivated(tabId.equals(btnUser.getText()));
                ivUser.setActivated(tabId.equals(btnUser.getText()));
                // The goods and user tabs hide the title bar; the select and pay tabs show it.
                if (tabId.equals(btnUser.getText()) || tabId.equals(btnGoods.getText())) {
                    mActivity.hideTitleBar();
                } else {
                    mActivity.showTitleBar();
                }
                mActivity.setOnRightTxtVisible(false);
                mActivity.setCenterTitle(tabId);
                // Sent on each tab change, whichever tab was chosen.
                Intent intent = new Intent("com.maimeng.mine.receive.pay.clear");
                mActivity.sendBroadcast(intent);
            }
        });

    }



    /**
     * index follows the addTab order, so 2 selects the pay tab; a change of tab runs the listener,
     * which updates the indicators and the title.
     */
    public void toTab(int index) {
        mFragmentTabHost.setCurrentTab(index);
    }

}
