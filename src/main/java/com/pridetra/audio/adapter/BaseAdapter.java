/*
 * Rows are created by inflating the layout id a subclass returns for the view type, and each bind
 * hands the item at that position to convert. The list is held by reference, so callers change it
 * in place and then notify.
 */
package com.pridetra.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses give the row layout and bind one item in convert.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context context;
    protected List<T> mData;

    public BaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.mData = data;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent to get its layout params, but not attached,
        // because RecyclerView attaches the row itself.
        return new BaseViewHolder(LayoutInflater.from(context).inflate(getItemViewLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // position always lies within mData, since getItemCount ties the row count to the list's
        // current size.
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    protected abstract int getItemViewLayoutId(int viewType);

    public void toast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
