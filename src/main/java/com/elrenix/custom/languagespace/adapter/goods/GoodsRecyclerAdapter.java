package com.elrenix.custom.languagespace.adapter.goods;

import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrenix.custom.languagespace.base.BaseActivity;
import com.elrenix.custom.languagespace.mvp.model.GoodsColumnItem.GoodsItem;

import java.util.List;

/**
 * The goods grid of a recycler view: each tile is made and bound by GoodsGridAdapter (image,
 * name, prices, like, tap to the detail), whose changes after a like reach the recycler view too.
 */
public class GoodsRecyclerAdapter extends RecyclerView.Adapter<GoodsRecyclerAdapter.GoodsVH> {

    private final GoodsGridAdapter mGridAdapter;

    public GoodsRecyclerAdapter(BaseActivity activity, List<GoodsItem> itemList) {
        mGridAdapter = new GoodsGridAdapter(activity, itemList);
        mGridAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public GoodsVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsVH(LayoutInflater.from(parent.getContext()).inflate(mGridAdapter.layoutResId(), parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsVH holder, int position) {
        mGridAdapter.getView(position, holder.itemView, null);
    }

    @Override
    public int getItemCount() {
        return mGridAdapter.getCount();
    }

    public static class GoodsVH extends RecyclerView.ViewHolder {
        public GoodsVH(View itemView) {
            super(itemView);
        }
    }
}
