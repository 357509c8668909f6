/*
 * Shares a context, a data list and an item-click listener among RecyclerView adapters, and counts
 * items from that list. The list is held by reference, so the owner must change it in place and
 * notify; replacing the owner's list leaves the adapter on the old one.
 */
package com.brivatix.qipdf.base;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mData;
    protected BaseRecyclerAdapter.OnItemClickListener mListener;

    public BaseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    public void setListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
