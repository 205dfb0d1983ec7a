/*
 * Fills a list slot with a native ad. On each bind it asks the shared BaseNativeCreator instance
 * for an ad by nativeAdId, and when one is ready it makes that ad the only child of the item view.
 */
package com.example.webelinxgallerylib.adapters.holders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.example.webelinxgallerylib.Utils.BaseNativeCreator
import com.example.webelinxgallerylib.data.INativeListener
import com.example.webelinxgallerylib.data.UniversalItem

// Ads are not clickable gallery items, so the click callback does nothing.
class NativeAdHolder(context: Context, val nativeAdId: String, itemView: View) : UniversalHolder(
    itemView, { }
) {
    override fun setData(position: Int, universalItem: UniversalItem) {
        super.setData(position, universalItem)
        // If ourInstance is null, the safe call skips the request and the slot stays as it was.
        BaseNativeCreator.ourInstance?.requestNativeAd(nativeAdId,object: INativeListener{
            // itemView must be a ViewGroup; removing its children first leaves a single ad view in
            // the slot each time it is rebound.
            override fun onNativeReady(nativeView: View) {
                (itemView as ViewGroup).removeAllViews()
                (itemView as ViewGroup).addView(nativeView)
            }

            // When no ad is ready, the slot keeps its current content.
            override fun onNativeNotReady() {

            }

        })
    }
}
