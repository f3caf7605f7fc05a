/*
 * Feeds each city row's sortLetters to the shared header adapter, which starts a new sticky header
 * wherever the first letter changes.
 */
package com.elrenix.custom.languagespace.adapter.city;

import com.elrenix.custom.languagespace.adapter.InitialHeaderAdapter;
import com.elrenix.custom.languagespace.mvp.model.CityItem;

import java.util.List;

public class InitialCityHeaderAdapter extends InitialHeaderAdapter {
    private List<CityItem> mCityItems;

    public InitialCityHeaderAdapter(List<CityItem> cityItems) {
        this.mCityItems = cityItems;
    }

    @Override
    protected String getLetters(int position) {
        return mCityItems.get(position).sortLetters;
    }
}
