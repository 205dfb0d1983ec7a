/*
 * Connects the gallery's native ad and banner hooks to AdsHelper and passes each ready or
 * not-ready result back to the gallery's listener. The private constructor leaves the companion's
 * instance as the only one, and init stores that instance in ourInstance after the base init.
 */
package com.example.webelinxgallerylibext.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.example.webelinxgallerylib.Utils.BaseNativeCreator
import com.example.webelinxgallerylib.data.INativeListener
import com.library.ads.AdsHelper

/**
 * The program's ad hook for the gallery: hands native ads and banners on to AdsHelper.
 */
class NativeAdsCreator private constructor() : BaseNativeCreator() {

    override fun init(context: Context) {
        super.init(context)
        ourInstance = this
    }

    override fun requestNativeAd(nativeAdId: String, callback: INativeListener) {
        super.requestNativeAd(nativeAdId, callback)
        AdsHelper.getInstance().requestNativeAd(object : com.start.application.basemodule.ads.INativeListener {
            override fun onNativeReady(nativeView: View) = callback.onNativeReady(nativeView)

            override fun onNativeNotReady() = callback.onNativeNotReady()

            // The list form of the result is not passed on.
            override fun onNativeAdsReady(adsList: List<*>) {
            }
        }, null)
    }

    /**
     * Only a ViewGroup can take the banner; a null view or any other kind of view is skipped.
     */
    override fun loadBanner(view: View?) {
        (view as? ViewGroup)?.let { AdsHelper.getInstance().loadBanner(it, null) }
    }

    companion object {
        private val instance = NativeAdsCreator()

        fun getInstance(): NativeAdsCreator = instance
    }
}
