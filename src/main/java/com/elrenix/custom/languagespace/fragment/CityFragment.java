/*
 * Lists the cities of one province, which newInstance receives as a serialized ProvinceItem.
 * onActivityCreated reads the "city" asset as JSON and keeps the entries whose province_id equals
 * the province id. It shows them through CityRecyclerAdapter, with sticky section headers from
 * InitialCityHeaderAdapter over the same filtered list. If the asset is empty or does not parse to
 * a list, no adapter is set and the list stays blank.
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
import com.elrenix.custom.languagespace.adapter.city.CityRecyclerAdapter;
import com.elrenix.custom.languagespace.adapter.city.InitialCityHeaderAdapter;
import com.elrenix.custom.languagespace.base.BaseFragment;
import com.elrenix.custom.languagespace.mvp.model.CityItem;
import com.elrenix.custom.languagespace.mvp.model.ProvinceItem;
import com.elrenix.custom.languagespace.util.AssetUtils;
import com.elrenix.custom.languagespace.util.GsonUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class CityFragment extends BaseFragment {

    private static final String ARG_PROVINCE_ITEM = "province_item";

    @Bind(R.id.rv_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * The parameter is typed as Serializable, but onActivityCreated casts it to ProvinceItem, so
     * callers must pass a ProvinceItem or the cast fails.
     */
    public static CityFragment newInstance(Serializable provinceItem) {
        CityFragment fragment = new CityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_PROVINCE_ITEM, provinceItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_city, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reads the argument back from the bundle set in newInstance; the fragment must be created
        // through that factory for the argument to exist.
        ProvinceItem provinceItem = (ProvinceItem) getArguments().getSerializable(ARG_PROVINCE_ITEM);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        String cityJson = AssetUtils.readAssetData(mActivity, "city");
        if (!TextUtils.isEmpty(cityJson)) {
            Type type = new TypeToken<List<CityItem>>() {
            }.getType();
            List<CityItem> cityItems = GsonUtils.jsonToList(cityJson, type);

            if (cityItems != null) {
                List<CityItem> tmpCityItems = new LinkedList<>();
                for (CityItem cityItem : cityItems) {
                    // equals is called on each city's own province_id, so every entry needs a
                    // non-null province_id. A province with no matching cities yields an empty
                    // list and an empty screen.
                    if (cityItem.province_id.equals(provinceItem.id)) {
                        tmpCityItems.add(cityItem);
                    }
                }
                // The same filtered list goes to both the row adapter and the header adapter, so
                // each header lines up with the rows it labels.
                CityRecyclerAdapter cityRecyclerAdapter = new CityRecyclerAdapter(mActivity, provinceItem, tmpCityItems);
                mRecyclerView.setAdapter(cityRecyclerAdapter);

                boolean isOverlay = false;
                // The decoration is built from the row adapter, the recycler view and the header
                // adapter, with no header click listener. Added as an item decoration, it draws
                // the headers as the list scrolls.
                StickyHeadersItemDecoration decoration = new StickyHeadersBuilder()
                        .setAdapter(cityRecyclerAdapter)
                        .setOnHeaderClickListener(null)
                        .setRecyclerView(mRecyclerView)
                        .setStickyHeadersAdapter(new InitialCityHeaderAdapter(tmpCityItems), isOverlay)
                        .build();
                mRecyclerView.addItemDecoration(decoration);
            }
        }
    }

    @Override
    public String getFragmentTitle() {
        return getString(R.string.activity_province);
    }

}
