/*
 * Shows a list of provinces read from a bundled asset. The JSON text is parsed into ProvinceItem
 * objects and handed to a ProvinceRecyclerAdapter. A sticky-header decoration is then built over
 * the same list, with headers supplied by InitialProvinceHeaderAdapter. All setup happens in
 * onActivityCreated, which relies on mRecyclerView already being set when it runs.
 */
package com.elrenix.custom.languagespace.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.eowise.recyclerview.stickyheaders.StickyHeadersBuilder;
import com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration;
import com.google.gson.reflect.TypeToken;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.adapter.province.InitialProvinceHeaderAdapter;
import com.elrenix.custom.languagespace.adapter.province.ProvinceRecyclerAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.mvp.model.ProvinceItem;
import com.elrenix.custom.languagespace.util.AssetUtils;
import com.elrenix.custom.languagespace.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 省份列表
 */
public class ProvinceFragment extends BaseFragment {

    /**
     * Set by ProvinceFragment$$ViewBinder and cleared on unbind, so it is null outside that
     * window.
     */
    @Bind(R.id.rv_recycler_view)
    RecyclerView mRecyclerView;

    public static ProvinceFragment newInstance() {
        final ProvinceFragment fragment = new ProvinceFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with no parent means layout params on the root of fragment_province are not
        // resolved against the container.
        return inflater.inflate(R.layout.fragment_province, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The layout manager is set before the early returns, so the list has one even when no
        // data is loaded.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        //初始化数据
        String provinceJson = AssetUtils.readAssetData(mActivity, "province");
        // Missing or empty asset text leaves the list empty with no adapter attached.
        if (TextUtils.isEmpty(provinceJson)) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic List<ProvinceItem> type, so Gson
        // builds ProvinceItem elements rather than plain maps.
        Type type = new TypeToken<List<ProvinceItem>>() {
        }.getType();
        final List<ProvinceItem> provinceItems = GsonUtils.jsonToList(provinceJson, type);
        // A null parse result also leaves the list without an adapter.
        if (provinceItems == null) {
            return;
        }
        //初始化Adapter
        ProvinceRecyclerAdapter provinceRecyclerAdapter = new ProvinceRecyclerAdapter(mActivity, provinceItems);
        // This adapter instance and provinceItems are also given to the sticky-header builder
        // below, so headers and rows are computed from one list.
        mRecyclerView.setAdapter(provinceRecyclerAdapter);

        //绑定
        StickyHeadersItemDecoration decoration = new StickyHeadersBuilder()
                .setAdapter(provinceRecyclerAdapter)
                .setOnHeaderClickListener(null)
                .setRecyclerView(mRecyclerView)
                .setStickyHeadersAdapter(new InitialProvinceHeaderAdapter(provinceItems),false)
                .build();

        //添加吸顶标题
        mRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public String getFragmentTitle() {
        // The title comes from the activity_province string resource.
        return getString(R.string.activity_province);
    }
}
