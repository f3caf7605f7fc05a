/*
 * Base for list adapters with one row layout: getView reuses or inflates a row, records the
 * position and hands the row and its item to the subclass's bindDataToView. Bind code sets views
 * through the helpers, which find each view once and cache it in the row's tag, so repeated binds
 * of a recycled row skip findViewById.
 */
package com.elrenix.custom.languagespace.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter over one row layout: subclasses name the layout and bind an item to a row.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    private final BaseActivity mActivity;
    private final List<T> mData;
    private final LayoutInflater mInflater;

    /**
     * Position of the row being bound.
     */
    private int mPosition;

    public BaseAdapter(BaseActivity activity, List<T> data) {
        mActivity = activity;
        mData = data;
        mInflater = LayoutInflater.from(activity);
    }

    public abstract int layoutResId();

    public abstract void bindDataToView(View convertView, T item);

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // Throws for a position outside the list; getCount() keeps the list view within it.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching, so the list view attaches it and the
            // parent's layout params apply.
            convertView = mInflater.inflate(layoutResId(), parent, false);
        }
        // Set before binding so getPosition() inside bindDataToView returns this row; afterwards
        // it keeps the last bound position, not that of any particular row.
        mPosition = position;
        bindDataToView(convertView, getItem(position));
        return convertView;
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    public int getPosition() {
        return mPosition;
    }

    public T getPositionData(int position) {
        return getItem(position);
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public void setTextViewText(View root, int id, CharSequence text) {
        ViewHolder.<TextView>getView(root, id).setText(text);
    }

    public void setTextViewTextColor(View root, int id, int color) {
        ViewHolder.<TextView>getView(root, id).setTextColor(color);
    }

    public void setTextViewTextSize(View root, int id, int size) {
        // setTextSize(float) reads the value in scaled pixels.
        ViewHolder.<TextView>getView(root, id).setTextSize(size);
    }

    public void setViewBackgroundResId(View root, int id, int resId) {
        ViewHolder.getView(root, id).setBackgroundResource(resId);
    }

    public void setImageViewResId(View root, int id, int resId) {
        ViewHolder.<ImageView>getView(root, id).setImageResource(resId);
    }

    public void setViewOnClick(View root, int id, View.OnClickListener listener) {
        ViewHolder.getView(root, id).setOnClickListener(listener);
    }

    public void setConvertViewOnClick(View convertView, View.OnClickListener listener) {
        convertView.setOnClickListener(listener);
    }

    /**
     * Keeps the views of a row found once, in the row's tag.
     */
    public static class ViewHolder {

        @SuppressWarnings("unchecked")
        public static <V extends View> V getView(View convertView, int id) {
            // The row's tag is reserved for this cache; any other tag object makes this cast fail.
            SparseArray<View> views = (SparseArray<View>) convertView.getTag();
            if (views == null) {
                views = new SparseArray<>();
                convertView.setTag(views);
            }
            View view = views.get(id);
            // Ids not found in the row are stored as null and looked up again on each call.
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
