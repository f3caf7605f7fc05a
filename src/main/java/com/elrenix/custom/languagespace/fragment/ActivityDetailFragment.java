/*
 * Loads one promotion by the id given to newInstance, keeps the page hidden until the detail reply
 * arrives, then fills in the name, price, views, likes, period text, an image pager and a list of
 * detail images. The detail GET and the like POST both reply to onGetDataSuccess, which tells them
 * apart by request tag. A like is sent only when the preferences hold no like flag for this id. On
 * success the shown count goes up by one, and the flag and count are stored. The share button is
 * put on the host only once the detail has loaded.
 */
package com.elrenix.custom.languagespace.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.PREF;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.ActivityDetailItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.DensityUtils;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.ShareUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动详情: a promotion with its images, prices, period, views and likes, on the goods detail
 * layout. The like flag is kept per id as for goods; share sends the promotion's page.
 */
public class ActivityDetailFragment extends BaseFragment implements DataView {

    /**
     * The argument key, plus the tags that route each reply in onGetDataSuccess to its branch.
     */
    public static final String ARG_ACTIVITY_ID = "activity_id";
    public static final String REQUEST_GET_DETAIL_TAG = "get_promotion_detail";
    public static final String REQUEST_ZAMBIA_TAG = "zambia";

    /**
     * Read from the arguments in onActivityCreated; the like listener and the preference keys both
     * use it.
     */
    private String mActivityId;
    private View mScrollView;
    private TextView mTvZambia;

    /**
     * The id goes into the arguments bundle rather than a field, so Android hands it back if it
     * recreates the fragment.
     */
    public static ActivityDetailFragment newInstance(String promotionId) {
        ActivityDetailFragment fragment = new ActivityDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ACTIVITY_ID, promotionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the goods detail layout, so every id looked up below must exist in that layout.
        View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        mScrollView = view.findViewById(R.id.sv_scrollview);
        mTvZambia = (TextView) view.findViewById(R.id.tv_zambia);
        mTvZambia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag blocks a second like for the same promotion on this device.
                if (mActivity.getPreferences().getBoolean(PREF.genZambiaKey(mActivityId), false)) {
                    mActivity.showToast("已经点赞过了");
                } else if (!TextUtils.isEmpty(mActivityId)) {
                    // The like is a POST with an empty body and the id in the URL; with an empty
                    // id nothing is sent.
                    RequestUtils.getDataFromUrlByPost(mActivity, APIURL.APIURLUtils.genActivityZambiaUrl(mActivityId), "",
                            ActivityDetailFragment.this, REQUEST_ZAMBIA_TAG, true, true);
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivityId = getArguments().getString(ARG_ACTIVITY_ID);
        if (!TextUtils.isEmpty(mActivityId)) {
            // The page stays hidden until a usable detail arrives. With an empty id no request is
            // made and the page stays visible and unfilled.
            mScrollView.setVisibility(View.GONE);
            RequestUtils.getDataFromUrl(mActivity, APIURL.APIURLUtils.genPromotionDetailUrl(mActivityId), this,
                    REQUEST_GET_DETAIL_TAG, true, true);
        }
    }

    @Override
    public void onGetDataSuccess(String result, String requestTag) {
        // The reply is first read as the common result to check success. An unparseable reply
        // returns silently; a failed one shows the server's message.
        APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
        if (apiResult == null || !apiResult.success()) {
            if (apiResult != null) {
                mActivity.showToast(apiResult.message);
            }
            return;
        }
        if (REQUEST_ZAMBIA_TAG.equals(requestTag)) {
            mActivity.showToast("点赞成功");
            // The count is raised locally from the text already shown, for example "12" becomes
            // "13", instead of being fetched again.
            mTvZambia.setText("" + (Integer.parseInt(mTvZambia.getText().toString()) + 1));
            // Stores the flag together with the new count under keys built from this id; commit
            // writes them before it returns.
            mActivity.getPreferences().edit().putBoolean(PREF.genZambiaKey(mActivityId), true)
                    .putString(PREF.genZambiaNumKey(mActivityId), mTvZambia.getText().toString()).commit();
            mTvZambia.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_zambia_like, 0, 0, 0);
        } else if (REQUEST_GET_DETAIL_TAG.equals(requestTag)) {
            // The same JSON is parsed a second time, now as the detail item.
            final ActivityDetailItem item = GsonUtils.jsonToClass(result, ActivityDetailItem.class);
            if (item == null) {
                return;
            }
            mScrollView.setVisibility(View.VISIBLE);
            showDetail(item);
            // The share listener captures this loaded item, so sharing uses the data that is on
            // screen.
            mActivity.setOnRightClickListener(R.mipmap.share_gray_icon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtils.doShareActivity(mActivity, item.name, item.description, item.coverImage, item.id);
                }
            });
        }
    }

    private void showDetail(ActivityDetailItem item) {
        View view = getView();
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
        // Example: price "88" and original "128" give "¥88  ¥128". The current part "¥88  " is 5
        // characters long, so the strike and the grey span run from index 5 to the end.
        if (!TextUtils.isEmpty(item.price)) {
            // The original price follows the current one, struck through and grey.
            String currentPrice = "¥" + item.price + "  ";
            SpannableStringBuilder builder = new SpannableStringBuilder(currentPrice + "¥" + item.originalPrice);
            builder.setSpan(new StrikethroughSpan(), currentPrice.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), currentPrice.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvPrice.setText(builder);
        } else {
            // With no current price, only the original price is shown, without strike or colour.
            tvPrice.setText("¥" + item.originalPrice);
        }
        ((TextView) view.findViewById(R.id.tv_view)).setText(item.browseAmount);
        mTvZambia.setText(item.likeAmount);
        // The like icon shows whether this device has already liked the promotion.
        mTvZambia.setCompoundDrawablesWithIntrinsicBounds(mActivity.getPreferences().getBoolean(
                PREF.genZambiaKey(mActivityId), false) ? R.mipmap.ic_zambia_like : R.mipmap.ic_zambia, 0, 0, 0);
        ((TextView) view.findViewById(R.id.tv_desc)).setText("活动时间：" + item.startDatetimeStr + " 至 "
                + item.endDatetimeStr + "\n" + (item.description == null ? "" : item.description));

        // The gallery uses the item's images if it has any, otherwise only the cover; with
        // neither, the pager has zero pages.
        final List<String> images = new ArrayList<>();
        if (item.images != null && !item.images.isEmpty()) {
            images.addAll(item.images);
        } else if (!TextUtils.isEmpty(item.coverImage)) {
            images.add(item.coverImage);
        }
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_viewpager);
        int width = DensityUtils.getScreenWidthInPx(mActivity);
        // The pager's height is five eighths of the screen width; for example, 1080 px wide gives
        // 675 px high.
        viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, width * 5 / 8));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page's view itself as its key, so identity
                // comparison matches the page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Each page gets a new ImageView that fills the pager, and the image is loaded
                // into it.
                ImageLoader.getInstance().displayImage(images.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap in quick succession is ignored; otherwise the viewer opens
                        // at this page with the whole list.
                        if (!UIUtil.isfastdoubleClick()) {
                            UIUtil.viewImage(position, images, mActivity, "");
                        }
                    }
                });
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, which is the same object as the
                // key.
                container.removeView((View) object);
            }
        });

        // The detail images, full width one under the other.
        final List<String> descImages = item.fullDescImages == null ? new ArrayList<String>() : item.fullDescImages;
        // A null list becomes an empty one, so the list shows no rows instead of failing.
        ListView listView = (ListView) view.findViewById(R.id.lstView);
        listView.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.adt_goods_infoimg_item, descImages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycles the row view when the list offers one, and only sets a new image into
                // it.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(mActivity).inflate(R.layout.adt_goods_infoimg_item, parent, false);
                ImageView imageView = (ImageView) row.findViewById(R.id.descImagesFullPath);
                ImageLoader.getInstance().displayImage(descImages.get(position), imageView);
                return row;
            }
        });
    }

    @Override
    public void onGetDataFailured(String msg, String requestTag) {
        // Failures of both requests only show the message; the page stays hidden if the detail
        // failed.
        mActivity.showToast(msg);
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_activity_detail);
    }
}
