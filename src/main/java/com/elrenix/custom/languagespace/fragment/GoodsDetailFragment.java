/*
 * Shows one goods item's details, using the id passed through newInstance's arguments.
 * onActivityCreated reads the id and requests the detail data. Each response comes back to
 * onGetDataSuccess with its request tag. For the detail tag, the JSON is rendered by showGoodsInfo
 * (price line, counts, a square image pager with indicator bars, and a list of description
 * images), and a share action is installed. Tapping tv_zambia posts once per goods id, gated by a
 * boolean preference. A successful post stores that flag and the new count, and adds one to the
 * shown number. mGoodsId, screenWidth and fullPathAdt are shared across these paths.
 */
package com.elrenix.custom.languagespace.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.PREF;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.AbsImageLoadingListener;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.GoodsColumnItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.umeng.UMengUtils;
import com.elrenix.custom.languagespace.umeng.goods_detial_intoEvent;
import com.elrenix.custom.languagespace.umeng.goods_shareEvent;
import com.elrenix.custom.languagespace.util.DensityUtils;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.HLCustomPlatform;
import com.elrenix.custom.languagespace.util.ShareUtils;
import com.elrenix.custom.languagespace.util.StringUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.elrenix.custom.languagespace.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailFragment extends BaseFragment implements DataView {


    /**
     * Each request carries one of these tags, and the same tag is handed back to onGetDataSuccess
     * to choose the branch. The values therefore have to stay distinct.
     */
    public static final String REQUEST_GET_GOODS_DETAIL_TAG = "get_goods_detail";
    public static final String REQUEST_ZAMBIA_TAG = "zambia";
    public static final String REQUEST_VIEW_TAG = "view";


    /**
     * newInstance writes the id under this Bundle key and onActivityCreated reads it back.
     */
    public static final String ARG_GOODS_ID = "goods_id";

    @Bind(R.id.tv_price)
    TextView mTvPrice;
    @Bind(R.id.tv_view)
    TextView mTvView;
    @Bind(R.id.tv_zambia)
    TextView mTvZambia;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_desc)
    TextView mTvDesc;
    @Bind(R.id.sv_scrollview)
    ScrollView mScrollView;
    @Bind(R.id.linear_view_container)
    LinearLayout mLinearViewContainer;
    @Bind(R.id.vp_viewpager)
    ViewPager mViewPager;
    /**
     * Screen width in pixels, set in onActivityCreated and read by FullPathAdt.getView to size
     * each description image.
     */
    int screenWidth;
    /**
     * Adapter for the description-image list. showFullImg replaces it with a new instance on every
     * call.
     */
    FullPathAdt fullPathAdt;
    @Bind(R.id.lstView)
    MyListView lstView;

    /**
     * An empty or null id makes doZambia, doGetGoodsDetail and doView send nothing. The id also
     * builds the preference keys for the liked flag and count.
     */
    private String mGoodsId;


    /**
     * The id goes into the fragment arguments rather than a field, because the framework keeps
     * arguments when it recreates the fragment.
     */
    public static GoodsDetailFragment newInstance(String goodsId) {
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GOODS_ID, goodsId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        // The analytics SDK is told on resume and again on pause, which bounds the span this page
        // is visible.
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the root's XML layout params are not
        // resolved against a container.
        return inflater.inflate(R.layout.fragment_goods_detail,
                null);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This requires the fragment to have been built through newInstance. Otherwise
        // getArguments() returns null and this line throws.
        mGoodsId = getArguments().getString(ARG_GOODS_ID);
        UMengUtils.sendEvent(mActivity, new goods_detial_intoEvent());
        // The detail request is sent here. Until it succeeds, doGetGoodsDetail keeps the scroll
        // view hidden.
        doGetGoodsDetail();
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }


    private void showGoodsInfo(final GoodsColumnItem.GoodsItem goodsItem) {
        if (goodsItem == null) {
            return;
        }
        // For example, price "59" and originalPrice "99" give "¥59  ¥99". "¥59  " is 5 characters,
        // so the three spans cover indexes 5 to 8, which is the "¥99" part.
        if (!TextUtils.isEmpty(goodsItem.price)) {//有现价时，将原价用中划线划掉
            String currentPrice = "¥" + goodsItem.price + "  ";
            String price = "¥" + goodsItem.originalPrice;
            SpannableStringBuilder builder = new SpannableStringBuilder(currentPrice + price);
            builder.setSpan(new StrikethroughSpan(), currentPrice.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), currentPrice.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(0.8f), currentPrice.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTvPrice.setText(builder);
        } else {
            mTvPrice.setText("¥" + goodsItem.originalPrice);
        }

        // The liked flag saved by onGetDataSuccess decides which icon is shown. A missing key
        // counts as not liked.
        if (mActivity.getPreferences().getBoolean(PREF.genZambiaKey(mGoodsId), false)) {
            mTvZambia.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_zambia_like, 0, 0, 0);
        } else {
            mTvZambia.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_zambia, 0, 0, 0);
        }
        // The counts are shown as the server sends them. Later successes read these same texts
        // back to increment them.
        mTvZambia.setText(goodsItem.likeAmount);

        mTvView.setText(goodsItem.browseAmount);

        mTvDesc.setText(goodsItem.description);

        mTvName.setText(goodsItem.name);

        //添加viewpager
        try {

            // The pager is made a square as wide as the screen.
            int width = DensityUtils.getScreenWidthInPx(mActivity);
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
            mViewPager.setLayoutParams(layoutParams);
            mViewPager.setAdapter(genPagerAdapter(goodsItem.imagesFullPath));

			// Adds one 12×2 dp bar per image. The 5 dp gap is halved by integer division into left
			// and right margins, so an odd pixel count loses one pixel.
			int viewWidth = DensityUtils.dpToPx(mActivity, 5);
			for (int i = 0; i < goodsItem.imagesFullPath.size(); i++) {
				View view = new View(mActivity);
				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(mActivity, 12), DensityUtils.dpToPx(mActivity, 2));
				viewParams.gravity = Gravity.CENTER_VERTICAL;
				viewParams.leftMargin = viewWidth / 2;
				viewParams.rightMargin = viewWidth / 2;
				view.setBackgroundResource(R.drawable.actived_indicator_line);
				mLinearViewContainer.addView(view, viewParams);
				// Only the first bar starts activated, which matches the pager's initial page 0.
				view.setActivated(i == 0);
			}
			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				/**
				 * This method will be invoked when the current page is scrolled, either as part
				 * of a programmatically initiated smooth scroll or a user initiated touch scroll.
				 *
				 * @param position             Position index of the first page currently being displayed.
				 *                             Page position+1 will be visible if positionOffset is nonzero.
				 * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
				 * @param positionOffsetPixels Value in pixels indicating the offset from position.
				 */
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				/**
				 * This method will be invoked when a new page becomes selected. Animation is not
				 * necessarily complete.
				 *
				 * @param position Position index of the new selected page.
				 */
				@Override
				public void onPageSelected(int position) {

					// Every bar is cleared before the selected one is set, so exactly one bar
					// stays activated. getChildAt returns null for an index past the last bar,
					// hence the check.
					for (int i = 0; i < mLinearViewContainer.getChildCount(); i++) {
						mLinearViewContainer.getChildAt(i).setActivated(false);
					}
					if (mLinearViewContainer.getChildAt(position) != null) {
						mLinearViewContainer.getChildAt(position).setActivated(true);
					}
				}

				/**
				 * Called when the scroll state changes. Useful for discovering when the user
				 * begins dragging, when the pager is automatically settling to the current page,
				 * or when it is fully stopped/idle.
				 *
				 * @param state The new scroll state.
				 * @see ViewPager#SCROLL_STATE_IDLE
				 * @see ViewPager#SCROLL_STATE_DRAGGING
				 * @see ViewPager#SCROLL_STATE_SETTLING
				 */
				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		} catch (Exception e) {
		}

		//显示详情图片数组
		try {
			// A null array throws and the catch swallows it. An empty array skips the list
			// entirely.
			if (goodsItem.descImagesFullPath.length > 0)
				showFullImg(goodsItem.descImagesFullPath);
		} catch (Exception e) {
		}
	}


	/**
	 * The adapter must be attached before UIUtil.changeListViewHeightBasedOnChildren runs, because
	 * that call sizes the list from the adapter's rows.
	 */
	private void showFullImg(String[] descImagesFullPath) {
		if (fullPathAdt == null)
			fullPathAdt = new FullPathAdt(mActivity, descImagesFullPath);
		else {
			fullPathAdt = null;
			fullPathAdt = new FullPathAdt(mActivity, descImagesFullPath);
		}
		lstView.setAdapter(fullPathAdt);
		UIUtil.changeListViewHeightBasedOnChildren(lstView);
		fullPathAdt.notifyDataSetChanged();
	}


	/**
	 * Copies the array into a list in the same order, which the image viewer needs. A null or
	 * empty array gives an empty list.
	 */
	private List<String> getImages(String[] imgs) {
		List<String> imgsArray = new ArrayList<String>();
		if (null != imgs && imgs.length > 0) {
			for (int i = 0; i < imgs.length; i++) {
				imgsArray.add(imgs[i]);
			}
		}
		return imgsArray;
	}

	/**
	 * The saved flag limits the post to once per goods id in these preferences. Later taps only
	 * show a toast.
	 */
	@OnClick(R.id.tv_zambia)
	void onZambiaClick() {
		if (!mActivity.getPreferences().getBoolean(PREF.genZambiaKey(mGoodsId), false)) {
			doZambia();
		} else {
			mActivity.showToast("已经点赞过了");
		}
	}

	/**
	 * Posts with an empty body. The result is handled under REQUEST_ZAMBIA_TAG in
	 * onGetDataSuccess.
	 */
	private void doZambia() {
		if (!TextUtils.isEmpty(mGoodsId)) {
			String mUrl = APIURL.APIURLUtils.genGoodsZambiaUrl(mGoodsId);
			RequestUtils.getDataFromUrlByPost(mActivity, mUrl, "", this, REQUEST_ZAMBIA_TAG, true, true);
		}
	}

	private void doGetGoodsDetail() {
		if (!TextUtils.isEmpty(mGoodsId)) {
			// The content stays hidden until the detail branch of onGetDataSuccess makes it
			// visible again.
			mScrollView.setVisibility(View.GONE);
			String mUrl = APIURL.APIURLUtils.genGoodsDetailUrl(mGoodsId);
			RequestUtils.getDataFromUrl(mActivity, mUrl, this, REQUEST_GET_GOODS_DETAIL_TAG, false, true);
		}
	}

	private void doView() {
		if (!TextUtils.isEmpty(mGoodsId)) {
			String mUrl = APIURL.APIURLUtils.genGoodsViewUrl(mGoodsId);
			RequestUtils.getDataFromUrlByPost(mActivity, mUrl, "", this, REQUEST_VIEW_TAG);
		}
	}

	@Override
	public String getFragmentTitle() {
		return getString(R.string.fragment_goods);
	}

	@Override
	public void onGetDataFailured(String msg, String requestTag) {
	}

	@Override
	public void onGetDataSuccess(String result, String requestTag) {
		// Every response is first parsed as an APIResult. A parse failure or an unsuccessful
		// result ends the method without any visible change.
		APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
		if (apiResult == null || !apiResult.success()) {
			return;
		}
		if (REQUEST_ZAMBIA_TAG.equals(requestTag)) {
			mActivity.showToast("点赞成功");
			// Increments the shown count, likeAmount as the list shows it, locally.
			mTvZambia.setText(UIUtil.countPlusOne(mTvZambia.getText().toString()));

			// The flag makes onZambiaClick refuse later posts. The incremented count text is saved
			// separately under its own key.
			mActivity.getPreferences().edit().putBoolean(PREF.genZambiaKey(mGoodsId), true).commit();
			mActivity.getPreferences().edit().putString(PREF.genZambiaNumKey(mGoodsId), mTvZambia.getText().toString()).commit();

			mTvZambia.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_zambia_like, 0, 0, 0);
		} else if (REQUEST_VIEW_TAG.equals(requestTag)) {
			// parseInt throws on text that is not a plain integer, for example "1.2k".
			mTvView.setText("" + (Integer.parseInt(mTvView.getText().toString()) + 1));
		} else if (REQUEST_GET_GOODS_DETAIL_TAG.equals(requestTag)) {
			// The same JSON body is parsed a second time, now as the goods item.
			final GoodsColumnItem.GoodsItem goodsItem = GsonUtils.jsonToClass(result, GoodsColumnItem.GoodsItem.class);
			if (goodsItem == null) {
				return;
			}
			mScrollView.setVisibility(View.VISIBLE);
			showGoodsInfo(goodsItem);

			// The share click captures this goodsItem. If the image list is empty or null, get(0)
			// throws, the catch swallows it, and nothing is shared.
			mActivity.setOnRightClickListener(R.mipmap.share_gray_icon, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UMengUtils.sendEvent(mActivity, new goods_shareEvent());
					try {
						String title = goodsItem.name;
						String msg = goodsItem.description;
						String img = goodsItem.imagesFullPath.get(0);
						String id = goodsItem.id;
						ShareUtils.doShareGoods(mActivity, title, msg, img, id);
					} catch (Exception e) {
                    }
				}
			});
		}
	}


    /**
     * Each page is a new ImageView, added to the container in instantiateItem and removed in
     * destroyItem. The view itself is the page key, so isViewFromObject compares by identity.
     */
    private PagerAdapter genPagerAdapter(final List<String> images) {
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                final ImageView imageView = new ImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                container.addView(imageView, mParams);

				String imageUrl = images.get(position);
				if (!TextUtils.isEmpty(imageUrl)) {
					// The tag records which URL this view expects. The load callback applies the
					// bitmap only when the finished URI still equals that tag.
					imageView.setTag(imageUrl);
					ImageLoader.getInstance().loadImage(imageUrl, new AbsImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if (imageUri.equals(imageView.getTag())) {
								imageView.setImageBitmap(loadedImage);
							}
						}
					});
				}

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Fast repeat taps are filtered out. The viewer opens on the tapped
						// position within the full image list.
						if (!UIUtil.isfastdoubleClick())
							UIUtil.viewImage(position, images, mActivity, "");
					}
				});

				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		};

		return pagerAdapter;
	}

	/**
	 * An inner class, so it reads the fragment's screenWidth and the getImages helper. imgs feeds
	 * the rows, and imageArray is the same images as a list for the viewer.
	 */
	public class FullPathAdt extends BaseAdapter {
		private Context mContext;
		private String[] imgs;
		private List<String> imageArray;

		public FullPathAdt(Context mContext, String[] imgs) {
			this.mContext = mContext;
			this.imgs = imgs;
			this.imageArray = getImages(imgs);
		}

		@Override
		public int getCount() {

			// The count comes straight from the array. showFullImg only builds this adapter for a
			// non-empty array.
			return imgs.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is never reused.
			View view = LayoutInflater.from(mContext).inflate(R.layout.adt_goods_infoimg_item,
					null);
			final ImageView descImagesFullPath = (ImageView) view
					.findViewById(R.id.descImagesFullPath);

			descImagesFullPath.setScaleType(ImageView.ScaleType.FIT_XY);

			ViewGroup.LayoutParams mParams = descImagesFullPath.getLayoutParams();
			// Integer division rounds the width down to a multiple of 4: 1082 / 4 = 270, and 270 ×
			// 4 = 1080. Because the image uses FIT_XY, it is stretched to the row's width by that
			// height.
			int imgHeight = screenWidth / 4 * 4;
			mParams.height = imgHeight;
			descImagesFullPath.setLayoutParams(mParams);
			try {
				// If anything in this block throws, the row is returned without an image or click
				// listener.
				final String img = imgs[position];
				if (!StringUtils.isEmpty(img)) {
					// Loaded into this row's own view: loadImage calls for one URL replace each
					// other, and the last may belong to a row only measured, never shown.
					ImageLoader.getInstance().displayImage(img, descImagesFullPath);
				}

				descImagesFullPath.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!UIUtil.isfastdoubleClick())
							UIUtil.viewImage(position, imageArray, mActivity, "");
					}
				});

			} catch (Exception e) {
            }
            return view;
        }

    }


	/**
	 * Builds a share platform of type 1. If no user info or openid is available, openId stays null
	 * and string concatenation writes the text "null" into the page path.
	 */
	private void doShare(String shareTitleInfo, String shareContentInfo,
			String draUrl, String id) {
		try {
			HLCustomPlatform mPlatform = new HLCustomPlatform();
			mPlatform.setType(1);
			mPlatform.setShareTitleInfo(shareTitleInfo);
			mPlatform.setShareContentInfo(shareContentInfo);
			mPlatform.setDraurl(draUrl);
			String openId = null;
			if (mActivity.getUserInfoItem() != null
					&& mActivity.getUserInfoItem().customAppMemberVO.openid != null
					&& mActivity.getUserInfoItem().customAppMemberVO.openid != null
					&& mActivity.getUserInfoItem().customAppMemberVO.openid != null) {
				openId = mActivity.getUserInfoItem().customAppMemberVO.openid;
			}
			String webUrl = "http://share.example/jktouch/share/commodity/512713/"
					+ openId + "/" + id;// 分享网页地址
			mPlatform.setShareWebUrl(webUrl);
			mPlatform.openShare(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
