package com.renmelix.diary.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A list whose rows may be native ads: a NativeAdItem is a row an ad fills, an EmptyItem a row an
 * ad left. With the ad stand-in no row is ever filled, so both show as empty rows. Subclasses make
 * and bind the other rows.
 */
public abstract class AdapterWithNative extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The look of the native ad rows. */
    public static class NativeAdSettings {
    }

    public static class NativeAdItem {
    }

    public static class EmptyItem {
    }

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_AD = 1;

    protected final Activity mActivity;
    protected final ArrayList<Object> mItems;

    /** The native ad settings and the last flag are for the ad rows, which the stand-in never fills. */
    public AdapterWithNative(Activity activity, ArrayList<Object> items, NativeAdSettings nativeSettings,
                             boolean horizontal) {
        mActivity = activity;
        mItems = items;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent);

    protected abstract void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, Object item);

    @Override
    public int getItemViewType(int position) {
        Object item = mItems.get(position);
        return item instanceof NativeAdItem || item instanceof EmptyItem ? TYPE_AD : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            View empty = new View(parent.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            return new RecyclerView.ViewHolder(empty) {
            };
        }
        return onCreateItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            onBindItemViewHolder(holder, mItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
