package com.elrenix.custom.languagespace.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrenix.custom.languagespace.R;
import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;

/**
 * The initial-letter header over each run of rows that share the same letters, for lists sorted
 * by them.
 */
public abstract class InitialHeaderAdapter implements StickyHeadersAdapter<InitialHeaderAdapter.HeaderViewHolder> {

    /**
     * The sortLetters of the row at position.
     */
    protected abstract String getLetters(int position);

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_province_city_header_item, parent, false));
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getLetters(position));
    }

    @Override
    public long getHeaderId(int position) {
        return getLetters(position).charAt(0);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
