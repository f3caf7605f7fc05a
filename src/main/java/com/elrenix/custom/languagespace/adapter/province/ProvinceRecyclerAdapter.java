/*
 * Lists province names in a recycler view; tapping a row opens CityActivity for that province. Row
 * ids are positions, which the sticky province headers rely on, and the same list object is read
 * for binding, clicks and the count.
 */
package com.elrenix.custom.languagespace.adapter.province;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.custom.languagespace.CityActivity;
import com.elrenix.custom.languagespace.R;
import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.model.ProvinceItem;

import java.util.List;

/**
 * Lists the provinces. Choosing one opens its cities.
 */
public class ProvinceRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private BaseActivity mBaseActivity;
    private List<ProvinceItem> mProvinceItems;

    public ProvinceRecyclerAdapter(BaseActivity baseActivity, List<ProvinceItem> provinceItems) {
        this.mBaseActivity = baseActivity;
        this.mProvinceItems = provinceItems;
        // The sticky headers need stable ids; each id is the row index.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's own layout params are dropped and the
        // recycler's defaults apply.
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_province_city_list_item, null);
        return new ListItemViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ListItemViewHolder listItemViewHolder = (ListItemViewHolder) holder;
        listItemViewHolder.mTvName.setText(mProvinceItems.get(position).name);
        // Set again on every bind, so the position captured here matches the row the holder
        // currently shows.
        listItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityActivity.actionCity(mBaseActivity, mProvinceItems.get(position));
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Equals the position, so a row's id changes if rows before it are added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return mProvinceItems == null ? 0 : mProvinceItems.size();
    }

    public static class ListItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvName;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, not on every bind.
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
