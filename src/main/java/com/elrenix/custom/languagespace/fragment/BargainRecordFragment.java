/*
 * Shows three bargain record pages in a ViewPager, with three TextView tabs and three ImageView
 * underlines kept in step with the current page. onActivityCreated fills mFragments in page order,
 * sets an adapter that serves them by position, then hooks page changes and tab clicks. A swipe
 * reaches onPageSelected and a tap reaches onClick, and for a given index both apply the same
 * state: that tab disabled with its underline visible, the other two enabled with their underlines
 * hidden. onClick also moves the pager, so a change to the tab look must be made in both places.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.mvp.view.DataView;

import java.util.ArrayList;
import java.util.List;

public class BargainRecordFragment extends BaseFragment implements DataView, View.OnClickListener {

    /**
     * The adapter reads pages from this list by index, so index 0, 1 and 2 line up with the
     * exchange_can, exchangeing and exchange_out tabs.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    @Bind(R.id.container)
    LinearLayout container;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Bind(R.id.exchange_can)
    TextView exchange_can;
    @Bind(R.id.exchangeing)
    TextView exchangeing;
    @Bind(R.id.exchange_out)
    TextView exchange_out;


    @Bind(R.id.line_can)
    ImageView line_can;
    @Bind(R.id.line_ing)
    ImageView line_ing;
    @Bind(R.id.line_out)
    ImageView line_out;

    /**
     * Sets no arguments, so the fragment needs no state to be passed in.
     */
    public static BargainRecordFragment newInstance(){
        BargainRecordFragment f = new BargainRecordFragment();
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout_ attributes on the layout's root element are
        // not applied against a parent.
        View view = inflater.inflate(R.layout.fragment_bargain_record, null);
        return view;
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order of these adds fixes which page each tab opens. Reordering them desynchronises
        // the tabs from the pages. A view made again starts the list anew, so it keeps three pages.
        mFragments.clear();
        mFragments.add(new BargainCanFragment());
        mFragments.add(new BargainingFragment());
        mFragments.add(new BargainOutFragment());
        mViewPager.setAdapter(new BargainChangeAdapter(getChildFragmentManager()));
        // The page listener is attached only after this call, so the starting tab look comes from
        // the layout and not from onPageSelected.
        mViewPager.setCurrentItem(0);
        // With page 0 current, a limit of 2 keeps pages 1 and 2 alive as well, so all three child
        // fragments are created at once and none is rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(2);   //预加载2个页面数据
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    exchange_can.setEnabled(false);
                    exchangeing.setEnabled(true);
                    exchange_out.setEnabled(true);
                    line_can.setVisibility(View.VISIBLE);
                    line_ing.setVisibility(View.INVISIBLE);
                    line_out.setVisibility(View.INVISIBLE);
                } else if (position == 1) {
                    exchange_can.setEnabled(true);
                    exchangeing.setEnabled(false);
                    exchange_out.setEnabled(true);
                    line_can.setVisibility(View.INVISIBLE);
                    line_ing.setVisibility(View.VISIBLE);
                    line_out.setVisibility(View.INVISIBLE);
                } else if (position == 2) {
                    exchange_can.setEnabled(true);
                    exchangeing.setEnabled(true);
                    exchange_out.setEnabled(false);
                    line_can.setVisibility(View.INVISIBLE);
                    line_ing.setVisibility(View.INVISIBLE);
                    line_out.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // All three tabs share one listener, and onClick tells them apart by view id.
        exchange_can.setOnClickListener(this);
        exchangeing.setOnClickListener(this);
        exchange_out.setOnClickListener(this);

    }


    @Override
    public void onGetDataSuccess(String result, String requestTag) {

    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_can:
                exchange_can.setEnabled(false);
                exchangeing.setEnabled(true);
                exchange_out.setEnabled(true);
                line_can.setVisibility(View.VISIBLE);
                line_ing.setVisibility(View.INVISIBLE);
                line_out.setVisibility(View.INVISIBLE);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.exchangeing:
                exchange_can.setEnabled(true);
                exchangeing.setEnabled(false);
                exchange_out.setEnabled(true);
                line_can.setVisibility(View.INVISIBLE);
                line_ing.setVisibility(View.VISIBLE);
                line_out.setVisibility(View.INVISIBLE);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.exchange_out:
                exchange_can.setEnabled(true);
                exchangeing.setEnabled(true);
                exchange_out.setEnabled(false);
                line_can.setVisibility(View.INVISIBLE);
                line_ing.setVisibility(View.INVISIBLE);
                line_out.setVisibility(View.VISIBLE);
                mViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Non-static, so it reads the outer mFragments directly. FragmentPagerAdapter calls getItem
     * only when the child fragment manager has no fragment for that position yet.
     */
    private class BargainChangeAdapter extends FragmentPagerAdapter {
        public BargainChangeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions are bounded by getCount, so with three pages only 0, 1 and 2 reach this
            // lookup.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }


}
