/*
 * Lists the cities of one province in a RecyclerView, and a tap on a city leads to a confirm
 * dialog whose positive button posts the province and city names as JSON to a profile-update URL.
 * On a successful APIResult the address text is stored under "address" in the activity's
 * preferences, the activity finishes, and UserInfoActivity is opened with clear top. The address
 * text is "province-city", or only the province when both names are equal. Failed requests and
 * unparsed results change nothing.
 */
package com.elrenix.custom.languagespace.adapter.city;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.UserInfoActivity;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.http.RequestUtils;
import com.elrenix.custom.languagespace.mvp.model.APIResult;
import com.elrenix.custom.languagespace.mvp.model.CityItem;
import com.elrenix.custom.languagespace.mvp.model.ProvinceItem;
import com.elrenix.custom.languagespace.mvp.view.DataView;
import com.elrenix.custom.languagespace.util.GsonUtils;
import com.elrenix.custom.languagespace.view.AlertDialogUI;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class CityRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private BaseActivity mBaseActivity;
    private ProvinceItem mProvinceItem;
    private List<CityItem> mCityItems;

    public CityRecyclerAdapter(BaseActivity baseActivity,ProvinceItem provinceItem,List<CityItem> cityItems){
        this.mBaseActivity = baseActivity;
        this.mProvinceItem = provinceItem;
        this.mCityItems = cityItems;
        // Stable ids are declared, while getItemId returns the position itself.
        setHasStableIds(true);
        // The adapter registers an observer on itself, which is called back when
        // notifyDataSetChanged is called.
        registerAdapterDataObserver(new CityAdapterDataObserver(cityItems,this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the root layout attributes of the XML are not applied, and the
        // RecyclerView supplies default layout params.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_province_city_list_item,null);
        return new ListItemViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ListItemViewHolder){
            ListItemViewHolder listItemViewHolder = (ListItemViewHolder)holder;
            listItemViewHolder.mTvName.setText(mCityItems.get(position).name);
            // The listener reads the city at the position this holder was bound to, each time it
            // is clicked.
            listItemViewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog(mCityItems.get(position));
                }
            });
        }
    }

    private void showConfirmDialog(final CityItem cityItem){
        final AlertDialogUI dialogUI = new AlertDialogUI(mBaseActivity);
        dialogUI.setTitle("提示");
        // For example province "Hubei" and city "Wuhan" give "Hubei-Wuhan", while a province and
        // city both named "Beijing" give just "Beijing".
        String msg = mProvinceItem.name + "-" + cityItem.name;
        if(mProvinceItem.name.equals(cityItem.name)){
            msg = mProvinceItem.name;
        }
        dialogUI.setMessage("你选择的省市是：" + msg);
        dialogUI.setPositiveButton("确定", new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialogUI.dismiss();
                doModifyAddress(mProvinceItem, cityItem);
            }
        });
        dialogUI.setNegativeButton("取消",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialogUI.dismiss();
            }
        });

    }

    private void doModifyAddress(final ProvinceItem provinceItem, final CityItem cityItem){
        String modifyAddressUrl = "https://app.example/customapp/api/1/oauth/profile/update";
        // If building the JSON throws, the body stays an empty string and the request below is
        // still sent with it.
        String jsonBody = "";
        try{
            JSONObject object = new JSONObject();
            object.put("province", provinceItem.name);
            object.put("city", cityItem.name);
            jsonBody = object.toString();
        }catch (Exception e){

        }
        DataView dataView = new DataView() {
            @Override
            public void onGetDataSuccess(String result, String requestTag) {
                APIResult apiResult = GsonUtils.jsonToClass(result, APIResult.class);
                // Only a parsed result whose success() holds leads to saving the address and
                // leaving the screen.
                if(apiResult!=null&&apiResult.success()){
                    String address = provinceItem.name + "-" + cityItem.name;
                    if(provinceItem.name.equals(cityItem.name)){
                        address = provinceItem.name;
                    }
                    // commit writes synchronously, so the address is stored before this activity
                    // finishes and UserInfoActivity starts.
                    mBaseActivity.getPreferences().edit().putString("address", address).commit();
                    mBaseActivity.finish();
                    UserInfoActivity.actionUserInfoWithClearTop(mBaseActivity);
                }
            }

            @Override
            public void onGetDataFailured(String msg, String requestTag) {

            }
        };
        RequestUtils.getDataFromUrlByCustomMethod(RequestUtils.METHOD_POST, mBaseActivity, modifyAddressUrl, jsonBody, dataView, null, true, true);
    }




    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null city list gives zero rows.
        return mCityItems == null ? 0 : mCityItems.size();
    }

    /**
     * Reacts to a full data change by copying its own list reference into a new LinkedList; the
     * copy replaces only the observer's field, and the adapter keeps reading mCityItems.
     */
    public class CityAdapterDataObserver extends RecyclerView.AdapterDataObserver{
        private List<CityItem>mData;
        private CityRecyclerAdapter mCityAdapter;
        public CityAdapterDataObserver(List<CityItem> data,CityRecyclerAdapter cityAdapter){
            this.mData = data;
            this.mCityAdapter = cityAdapter;
        }

        @Override
        public void onChanged() {
            List<CityItem> tmp = new LinkedList<CityItem>();
            tmp.addAll(mData);
            mData = tmp;
            System.out.println("数据发生变化");
        }
    }

    /**
     * Keeps the root view so the whole row can take the click listener.
     */
    public static class ListItemViewHolder extends RecyclerView.ViewHolder{
        private View mItemView;
        private TextView mTvName;
        public ListItemViewHolder(View itemView) {
            super(itemView);
            this.mItemView = itemView;
            mTvName = (TextView)itemView.findViewById(R.id.tv_name);
        }
    }
}
