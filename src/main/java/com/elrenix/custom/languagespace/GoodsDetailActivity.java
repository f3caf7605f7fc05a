/*
 * Shows one product's detail page. actionGoodsDetail puts the goods id into the launch Intent, and
 * fragmentAsView reads it back under the same EXTRA_GOODS_ID key to build the GoodsDetailFragment.
 * The title comes from a string resource.
 */
package com.elrenix.custom.languagespace;

import android.content.Intent;
import android.os.Bundle;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.base.BaseTitleActivity;
import com.elrenix.custom.languagespace.fragment.GoodsDetailFragment;

/**
 * 商品详情页面
 *
 */
public class GoodsDetailActivity extends BaseTitleActivity {
    public static final String EXTRA_GOODS_ID = "goods_id";

    public static void actionGoodsDetail(BaseActivity context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        context.startActivity(intent);
    }

    @Override
    public CharSequence getActivityTitle() {
        return getString(R.string.activity_goods_detail);
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
    }

    @Override
    public BaseFragment fragmentAsView() {
        // If the activity was started without this extra, getStringExtra returns null and the
        // fragment receives a null id.
        String id = getIntent().getStringExtra(EXTRA_GOODS_ID);
        return GoodsDetailFragment.newInstance(id);
    }
}
