/*
 * Binds goods items into a grid with sticky category headers. Each cell shows the name, the like
 * count with its icon, an image loaded in the background and a price line, and it opens the goods
 * detail when tapped. Tapping the count sends a like request. A per-item boolean in the activity's
 * preferences, keyed by PREF.genZambiaKey(id), is read when binding and by the click guard. The
 * success handler in doZambia sets that flag, bumps likeAmount on the item and calls
 * notifyDataSetChanged so the cell re-binds with the liked icon. Headers group cells by numeric
 * categoryId and take colors from a cycled array resource.
 */
package com.elrenix.custom.languagespace.adapter.goods;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrenix.custom.languagespace.APIURL;
import com.elrenix.custom.languagespace.GoodsDetailActivity;
import com.elrenix.custom.languagespace.PREF;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.AbsImageLoadingListener;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseAdapter;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.GoodsColumnItem.GoodsItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.util.UIUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class GoodsGridAdapter extends BaseAdapter<GoodsItem> implements StickyGridHeadersSimpleAdapter{
    /**
     * Set only by the three-argument constructor; it stays null when the two-argument one is used.
     */
    private StickyGridHeadersGridView mStickyGridHeadersGridView;
    public GoodsGridAdapter(BaseActivity activity, List<GoodsItem> itemList) {
        super(activity, itemList);
    }

    public GoodsGridAdapter(BaseActivity activity, List<GoodsItem> itemList, StickyGridHeadersGridView stickyGridHeadersGridView) {
        super(activity, itemList);
        mStickyGridHeadersGridView = stickyGridHeadersGridView;
    }

    @Override
    public void bindDataToView(View convertView, final GoodsItem goodsItem) {
        if(goodsItem!=null){
            TextView tvZambia = ViewHolder.getView(convertView, R.id.tv_zambia);
            tvZambia.setText(goodsItem.likeAmount);
            // The same preference key is written in doZambia after a successful like, so the cell
            // shows the liked icon from then on.
            if(getActivity().getPreferences().getBoolean(PREF.genZambiaKey(goodsItem.id), false)){
                tvZambia.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_zambia_like, 0 ,0, 0);
            }else{
                tvZambia.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_zambia, 0 ,0, 0);
            }
            setTextViewText(convertView, R.id.tv_price, goodsItem.price);
            setTextViewText(convertView, R.id.tv_name, goodsItem.name);
            final ImageView imageView = ViewHolder.getView(convertView, R.id.iv_image);
            // Only the first image path is used. Its load finishes asynchronously, so the URL is
            // kept as the view's tag for the check in the callback.
            String goodsImage = goodsItem.imagesFullPath.get(0);
            if(!TextUtils.isEmpty(goodsImage)){
                imageView.setTag(goodsImage);
                ImageLoader.getInstance().loadImage(goodsImage, new AbsImageLoadingListener(){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // skip the bitmap if the view has since been reused for another item
                        if(imageUri.equals(imageView.getTag())){
                            imageView.setImageBitmap(loadedImage);
                        }
                    }
                });
            }
            // Example: price "10" and originalPrice "20" give "¥10  ¥20". preStr "¥10  " is 5
            // chars and the whole text is 8, so the spans cover chars 5 to 8, which is just "¥20".
            if(!TextUtils.isEmpty(goodsItem.price)){
                String preStr = "\u00A5"+goodsItem.price +"  ";
                String endStr = "\u00A5"+goodsItem.originalPrice;
                String tempText = preStr+endStr;
                SpannableStringBuilder spBuilder = new SpannableStringBuilder(tempText);
                StrikethroughSpan stspan = new StrikethroughSpan();
                // All three spans share the same range, so only the original price is struck
                // through, greyed and drawn at two thirds size, while the current price keeps the
                // view's own style.
                spBuilder.setSpan(stspan, preStr.length(), spBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spBuilder.setSpan(new ForegroundColorSpan(0xFF999999), preStr.length(), spBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spBuilder.setSpan(new RelativeSizeSpan(2f/3), preStr.length(), spBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                setTextViewText(convertView, R.id.tv_price, spBuilder);
            }else{
                // With no current price, only the original price is shown, plain and with no
                // strikethrough.
                setTextViewText(convertView, R.id.tv_price, "\u00A5"+goodsItem.originalPrice);
            }
            setConvertViewOnClick(convertView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsDetailActivity.actionGoodsDetail(getActivity(), goodsItem.id);
                }
            });
            setViewOnClick(convertView, R.id.tv_zambia, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored flag stops a second like request for the same item; an
                    // already-liked item only gets a toast.
                    if(!getActivity().getPreferences().getBoolean(PREF.genZambiaKey(goodsItem.id), false)){
                        doZambia(goodsItem);
                    }else{
                        getActivity().showToast("已经点赞过了");
                    }
                }
            });
        }
    }

    private void doZambia(final GoodsItem goodsItem) {
        final String goodsId = goodsItem.id;
        // An empty goods id sends no request and changes nothing.
        if(!TextUtils.isEmpty(goodsId)){
            String zambiaUrl = APIURL.APIURLUtils.genGoodsZambiaUrl(goodsId);
            DataView dataView = new DataView() {
                @Override
                public void onGetDataSuccess(String result, String requestTag) {
                    APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                    if(apiResult!=null && apiResult.success()){
                        getActivity().showToast("点赞成功");
                        // A missing or decimal likeAmount is counted on too. The count is bumped
                        // locally rather than fetched again.
                        goodsItem.likeAmount = UIUtil.countPlusOne(goodsItem.likeAmount);
                        // The flag is written before notifyDataSetChanged, so the re-bind finds it
                        // set and swaps in the liked icon.
                        getActivity().getPreferences().edit().putBoolean(PREF.genZambiaKey(goodsId), true).commit();
                        notifyDataSetChanged();
                    }
                }
                // A failed request leaves the flag and count untouched, so the user can tap again
                // to retry.
                @Override
                public void onGetDataFailured(String message, String requestTag) {}
            };
            RequestUtils.getDataFromUrlByPost(getActivity(), zambiaUrl, "", dataView, null, true, true);
        }
    }
    @Override
    public int layoutResId() {
        return R.layout.recycler_goods_grid_item;
    }

    @Override
    public long getHeaderId(int position) {
            // categoryId must be numeric text, or Long.parseLong throws NumberFormatException.
            // Adjacent items with equal ids are shown under one header.
            return Long.parseLong(getPositionData(position).categoryId);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call; the passed convertView is not reused.
        View headerView = getInflater().inflate(R.layout.grid_goods_header_item, parent, false);
        setTextViewText(headerView, R.id.tv_text, getPositionData(position).categoryName);
        int[] colors = getActivity().getResources().getIntArray(R.array.color_goods_header_text_colors);
        // The color cycles with the position, not the header id. With 4 colors, position 5 gives
        // colors[5 % 4], which is colors[1].
        int color = colors[position%colors.length];
        setTextViewTextColor(headerView, R.id.tv_text, color);
        return headerView;
    }
}
