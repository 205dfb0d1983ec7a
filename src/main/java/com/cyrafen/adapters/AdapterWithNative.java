/*
 * Shows a list of mixed objects in a RecyclerView: NativeAdItem entries become native ad rows,
 * EmptyItem entries become empty rows, and anything else is an ordinary row. getItemViewType picks
 * the type per position, onCreateViewHolder builds a holder for it, and onBindViewHolder fills
 * only ordinary rows. Ordinary rows go through createViewHolder and bind, which do nothing here
 * and are public and non-final, so a subclass can replace them.
 */
package com.cyrafen.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.library.ads.AdsHelper;
import com.start.application.basemodule.ads.INativeListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterWithNative extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int ITEM = 0;
    private final int EMPTY = 2;
    private final int AD = 1;
    private Activity mActivity;

    /**
     * The caller's list is kept by reference, so later changes to it show in the adapter once
     * RecyclerView is notified.
     */
    ArrayList<Object> mData;

    AdapterWithNative(Activity pActivity, ArrayList<Object> pData) {
        this.mActivity = pActivity;
        this.mData = pData;
    }

    /**
     * Ignores the position and always returns ITEM, so every row that is neither ad nor empty gets
     * view type 0.
     */
    public int getItem(int pPosition) {
        return ITEM;
    }

    @Override
    public int getItemViewType(int position) {
        // Ad items are checked before empty items; an object matching neither falls through to
        // getItem.
        if (mData.get(position) instanceof NativeAdItem) {
            return AD;

        } else if (mData.get(position) instanceof EmptyItem) {
            return EMPTY;
        } else {
            return getItem(position);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public RecyclerView.ViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return null;
    }

    public void bind(RecyclerView.ViewHolder pHolder, int pPosition) {

    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        if (viewType == AD) {
            // Ad and empty rows start as a bare RelativeLayout built from the activity, not
            // inflated from a layout.
            RelativeLayout nativeContainer = new RelativeLayout(mActivity);
            holder = new NativeHolder(nativeContainer);

        } else if (viewType == EMPTY) {
            RelativeLayout emptyContainer = new RelativeLayout(mActivity);
            holder = new EmptyHolder(emptyContainer);

        } else {
            holder = createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad and empty rows are skipped because their content is set when the holder is built, not
        // per position.
        if ((getItemViewType(position) != AD && getItemViewType(position) != EMPTY) ) {
            bind(holder, position);
        }
    }

    public static class NativeAdItem {
    }

    public static class EmptyItem {
    }

    public class NativeHolder extends RecyclerView.ViewHolder{

        NativeHolder(View itemView) {
            super(itemView);
            // The ad is requested once, when the holder is built, so a recycled ad holder keeps
            // its ad and does not ask again on rebind.
            RelativeLayout nativeContainer = new RelativeLayout(mActivity);
            AdsHelper.Companion.getInstance().requestNativeAd(new INativeListener() {
                @Override
                public void onNativeReady(View nativeView) {
                    // Clearing both containers first means a repeated callback replaces the shown
                    // ad rather than adding a second one.
                    nativeContainer.removeAllViews();
                    nativeContainer.addView(nativeView);
                    ((RelativeLayout)itemView).removeAllViews();
                    ((RelativeLayout)itemView).addView(nativeContainer);
                }

                @Override
                public void onNativeNotReady() {
                }

                @Override
                public void onNativeAdsReady(List<?> adsList) {

                }
            }, null);
        }
    }
}
