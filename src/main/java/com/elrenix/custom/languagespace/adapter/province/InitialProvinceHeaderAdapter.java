/*
 * Gives the sticky-header adapter each province's sortLetters; rows whose letters begin with the
 * same character share one header, so the list must be sorted by them.
 */
package com.elrenix.custom.languagespace.adapter.province;

import com.elrenix.custom.languagespace.adapter.InitialHeaderAdapter;
import com.elrenix.custom.languagespace.mvp.model.ProvinceItem;

import java.util.List;

public class InitialProvinceHeaderAdapter extends InitialHeaderAdapter {
    private List<ProvinceItem> mProvinceItems;

    public InitialProvinceHeaderAdapter(List<ProvinceItem> provinceItems) {
        this.mProvinceItems = provinceItems;
    }

    @Override
    protected String getLetters(int position) {
        return mProvinceItems.get(position).sortLetters;
    }
}
