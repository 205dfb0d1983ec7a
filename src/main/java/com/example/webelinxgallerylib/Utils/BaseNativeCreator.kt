/*
 * Base for an ad provider kept in the single shared slot ourInstance. Subclasses override init,
 * native-ad requests and banner loading; the base versions only record the context or the ID. init
 * must run before mContext is read, or the lateinit access throws.
 */
package com.example.webelinxgallerylib.Utils

import android.content.Context
import android.view.View
import com.example.webelinxgallerylib.data.INativeListener

abstract class BaseNativeCreator() {
    var nativeAdId = ""
    var bannerAdId = ""
    protected lateinit var mContext: Context

    open fun init(context: Context){
        mContext = context
    }

    open fun requestNativeAd(nativeAdId: String, callback: INativeListener) {
        this.nativeAdId = nativeAdId
    }

    open fun loadBanner(view: View?){

    }
    companion object {
        var ourInstance: BaseNativeCreator? = null
    }
}
