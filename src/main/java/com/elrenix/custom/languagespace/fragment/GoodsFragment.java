/*
 * Shows goods categories as swipeable pages under a tab strip, with a search field and a drop-down
 * grid for jumping to a category. Once the activity is created, it requests the category list. The
 * reply is cached in preferences and copied into mSearchItems, and a pager adapter over that list
 * creates one GoodsTypeFragment per category. mSearchItems is the one list that the pager adapter,
 * the tab titles and the popup grid all read, so a grid position matches the pager page with the
 * same index. The popup opens only once that list is non-empty.
 */
package com.elrenix.custom.languagespace.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.SearchActivity;
import com.elrenix.custom.languagespace.adapter.goods.GoodsTypeGridAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.DefaultSearchItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.DensityUtils;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.view.PagerSlidingTabStrip;

import java.util.LinkedList;
import java.util.List;

public class GoodsFragment extends BaseFragment implements DataView {
    @Bind(R.id.tab_strip)
    PagerSlidingTabStrip mSlidingTabStrip;          //指示器
    @Bind(R.id.vp_viewpager)
    ViewPager mViewPager;                           //展示页
    @Bind(R.id.iv_goods_type_select)
    ImageView mIvGoodsType;
    @Bind(R.id.tv_type_hint)
    TextView mTvTypeHint;
    @Bind(R.id.btn_cancel)
    Button mBtnCancel;                              //搜索框里面的取消按钮，此处默认隐藏
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.linear_container)
    LinearLayout mLinearContainer;

    /**
     * Filled in place by showGoodsCategroy and never reassigned, so the pager adapter and each
     * popup's grid adapter read the current categories through this same object.
     */
    private List<DefaultSearchItem.SearchItem> mSearchItems = new LinkedList<DefaultSearchItem.SearchItem>();                    //默认搜索列表
    private PopupWindow mPopupWindow;                                       //弹窗本身
    public static GoodsFragment newInstance(){
        GoodsFragment fragment = new GoodsFragment();
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods, null);
        return view;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBtnCancel.setVisibility(View.GONE);
        // Not focusable, so a tap does not raise the keyboard here but reaches the click handler
        // that opens SearchActivity.
        mEtSearch.setFocusable(false);
        // The reply arrives through onGetDataSuccess or onGetDataFailured, which this class
        // implements as its DataView.
        doGetGoodsCategroy();
    }

    /**
     * Hides the divider, indicator and underline by giving each a transparent colour and zero
     * size, leaving only grey tab titles. showGoodsCategroy calls this before linking the strip to
     * the pager.
     */
    private void initPagerSlidingTabStrip() {
        //设置各个属性
        mSlidingTabStrip.setDividerColor(Color.TRANSPARENT);                        //标签之间的分割线的颜色
        mSlidingTabStrip.setDividerPadding(0);                      //分割线顶端的padding
        mSlidingTabStrip.setIndicatorColor(Color.TRANSPARENT);                      //指示器的颜色
        mSlidingTabStrip.setIndicatorHeight(0);                     //指示器高度
        mSlidingTabStrip.setUnderlineColor(Color.TRANSPARENT);  //底部颜色
        mSlidingTabStrip.setUnderlineHeight(0);                     //底部线条高度
        mSlidingTabStrip.setTextColor(0xff999999);                  //标题颜色
        // DensityUtils turns the 12 sp text size and the 18 dp tab padding into pixels for the
        // current screen.
        mSlidingTabStrip.setTextSize(DensityUtils.spToPx(mActivity, 12)); //字体大小
        mSlidingTabStrip.setTabPaddingLeftRight(DensityUtils.dpToPx(mActivity, 18));       //Tab前后两端的padding值。
    }

    /**
     * Builds a new popup on every open, so the grid adapter receives the current category list and
     * the index of the page showing at that moment.
     */
    private void initPopupWindow() {
        mPopupWindow = new PopupWindow(mActivity);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup or the back key close it,
        // which runs the dismiss listener below.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowStyle);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        View mPopupView = LayoutInflater.from(mActivity).inflate(R.layout.layout_popup_view, null);
        GridView gridView = (GridView) mPopupView.findViewById(R.id.gv_gridview);
        gridView.setAdapter(new GoodsTypeGridAdapter(mActivity, mSearchItems, mViewPager.getCurrentItem()));
        mPopupWindow.setContentView(mPopupView);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the closed-state arrow and hides the hint that onGoodsTypeSelectClcik
                // showed, however the popup was closed.
                mIvGoodsType.setImageResource(R.mipmap.ic_goods_arrow_down);
                mTvTypeHint.setVisibility(View.GONE);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first resets the arrow and hint, and then the pager moves to the
                // tapped category. Grid position 3, for example, selects pager page 3, because
                // both index mSearchItems.
                mPopupWindow.dismiss();
                mViewPager.setCurrentItem(position);
            }
        });
    }

    @OnClick(R.id.et_search)
    void onSearchClick() {
        SearchActivity.actionSearch(mActivity);
    }

    @OnClick(R.id.iv_goods_type_select)
    void onGoodsTypeSelectClcik() {
        // Before the category reply, or after an empty one, there is nothing to pick from, so the
        // tap is ignored.
        if (mSearchItems == null || mSearchItems.isEmpty()) {
            return;
        }
        initPopupWindow();
        // Anchors the popup under the arrow icon with a 0.5 dp vertical offset.
        mPopupWindow.showAsDropDown(mIvGoodsType, 0, DensityUtils.dpToPx(mActivity, 0.5f));
        mIvGoodsType.setImageResource(R.mipmap.ic_goods_arrow_up);
        mTvTypeHint.setVisibility(View.VISIBLE);
    }

    /**
     * Pages are created on demand through the child fragment manager, so each GoodsTypeFragment is
     * nested inside this fragment. Count and titles come straight from mSearchItems, so a change
     * to that list has to be followed by a new or notified adapter.
     */
    private PagerAdapter genPagerAdapter() {
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return GoodsTypeFragment.newInstance(mSearchItems.get(position));
            }

            @Override
            public int getCount() {
                return mSearchItems.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // categoryName becomes the tab label that the strip shows for that page.
                return mSearchItems.get(position).categoryName;
            }
        };
        return fragmentPagerAdapter;
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.fragment_goods);
    }

    /**
     * Sends the category request with an empty tag; this fragment issues only this request, and
     * its callbacks do not check the tag.
     */
    private void doGetGoodsCategroy() {
        String defaultSearchKeyUrl = "http://api.example/customapp/api/1/customCommodity/categoryList/512713";
        RequestUtils.getDataFromUrl(mActivity, defaultSearchKeyUrl, this, "", false, false);
    }
    @Override
    public void onGetDataFailured(String msg, String requestTag) {

    }
    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // jsonToClass's result is checked for null below before anything is shown.
        DefaultSearchItem defaultSearchItem = GsonUtils.jsonToClass(result, DefaultSearchItem.class);
        // The raw reply is stored under "default_search_key" before it is checked, so even a reply
        // with no categories replaces the cached one.
        mActivity.getPreferences().edit().putString("default_search_key", result).commit();

        // A reply that fails to parse or has no categories leaves the current pager untouched.
        if (defaultSearchItem != null && defaultSearchItem.result != null && !defaultSearchItem.result.isEmpty()) {
            showGoodsCategroy(defaultSearchItem.result);
        }

    }
    private void showGoodsCategroy(List<DefaultSearchItem.SearchItem> result) {
        if (result != null) {
            // Clearing and refilling keeps the same list object that the adapters hold, rather
            // than replacing it.
            mSearchItems.clear();
            mSearchItems.addAll(result);
            // Each reply gets a fresh adapter, and setCurrentItem(0) then opens the first category
            // before the tab strip is styled and linked.
            mViewPager.setAdapter(genPagerAdapter());
            mViewPager.setCurrentItem(0);
            initPagerSlidingTabStrip();
            mSlidingTabStrip.setViewPager(mViewPager);
            mSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

}
