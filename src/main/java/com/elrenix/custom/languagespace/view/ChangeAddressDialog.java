package com.elrenix.custom.languagespace.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.util.AssetUtils;
import com.elrenix.custom.languagespace.util.GsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a province, city and district from assets/region.json with three wheels. Confirming hands
 * the names and ids to the listener and closes the dialog.
 */
public class ChangeAddressDialog extends Dialog implements View.OnClickListener {

    public interface OnAddressCListener {
        void onClick(String province, String city, String area, int provinceid, int cityid, int areaid);
    }

    /**
     * One level of the region tree: provinces hold cities in sub, cities hold districts.
     */
    private static class Region {
        int id;
        String name;
        List<Region> sub;
    }

    private final List<Region> mProvinces;
    private final NumberPicker mNpProvince;
    private final NumberPicker mNpCity;
    private final NumberPicker mNpArea;
    private OnAddressCListener mListener;

    public ChangeAddressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_change_address);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Region[] regions = GsonUtils.jsonToClass(AssetUtils.readAssetData(context, "region"), Region[].class);
        mProvinces = regions == null ? new ArrayList<Region>() : Arrays.asList(regions);
        mNpProvince = (NumberPicker) findViewById(R.id.np_province);
        mNpCity = (NumberPicker) findViewById(R.id.np_city);
        mNpArea = (NumberPicker) findViewById(R.id.np_area);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Turning an upper wheel starts the lower ones again from their first entry.
        mNpProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(mNpCity, province().sub, 0);
                fill(mNpArea, city().sub, 0);
            }
        });
        mNpCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(mNpArea, city().sub, 0);
            }
        });
        setAddress(null, null, null, 0, 0, 0);
    }

    /**
     * Turns the wheels to the region with these ids; an id not found shows the first entry. The
     * names are those of the ids and are not looked at.
     */
    public void setAddress(String province, String city, String area, int provinceId, int cityId, int areaId) {
        fill(mNpProvince, mProvinces, provinceId);
        fill(mNpCity, province().sub, cityId);
        fill(mNpArea, city().sub, areaId);
    }

    public void setAddresskListener(OnAddressCListener listener) {
        mListener = listener;
    }

    private Region province() {
        return mProvinces.get(mNpProvince.getValue());
    }

    private Region city() {
        return province().sub.get(mNpCity.getValue());
    }

    private Region area() {
        return city().sub.get(mNpArea.getValue());
    }

    private static void fill(NumberPicker picker, List<Region> regions, int selectedId) {
        String[] names = new String[regions.size()];
        int selected = 0;
        for (int i = 0; i < regions.size(); i++) {
            names[i] = regions.get(i).name;
            if (regions.get(i).id == selectedId) {
                selected = i;
            }
        }
        // The old names must go before the range shrinks, or the picker rejects the range.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(selected);
        picker.setWrapSelectorWheel(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm && mListener != null) {
            Region province = province(), city = city(), area = area();
            mListener.onClick(province.name, city.name, area.name, province.id, city.id, area.id);
        }
        dismiss();
    }
}
