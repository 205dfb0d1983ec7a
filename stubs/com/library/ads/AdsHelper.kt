// Stand-in for the ad library, which no registry here serves. Ads are not rebuilt and nothing
// goes over the network: a banner or native ad of a prepared unit is a plain view showing its id.
package com.library.ads

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.start.application.basemodule.ads.IAdsListener
import com.start.application.basemodule.ads.INativeListener
import com.start.application.basemodule.data.AD_TYPE
import com.start.application.basemodule.data.AdModel

class AdsHelper private constructor() {
    private var application: Application? = null
    private val units = ArrayList<AdModel>()

    fun init(application: Application) {
        this.application = application
    }

    fun prepareAds(ads: List<AdModel>) {
        units.addAll(ads)
    }

    /**
     * With no prepared banner unit the layout stays empty.
     */
    fun loadBanner(layout: ViewGroup, listener: IAdsListener?) {
        val unit = units.firstOrNull { it.type == AD_TYPE.BANNER } ?: return
        layout.removeAllViews()
        layout.addView(adView(layout.context, unit))
    }

    fun requestNativeAd(listener: INativeListener, adsListener: IAdsListener?) {
        val unit = units.firstOrNull { it.type == AD_TYPE.NATIVE }
        val context = application
        if (unit == null || context == null) listener.onNativeNotReady()
        else listener.onNativeReady(adView(context, unit))
    }

    private fun adView(context: Context, unit: AdModel): View = TextView(context).apply {
        text = "Ad · ${unit.id}"
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F))
        setPadding(24, 24, 24, 24)
    }

    companion object {
        val prefix = "ads_"
        private var instance: AdsHelper? = null

        fun getInstance(): AdsHelper = instance ?: AdsHelper().also { instance = it }

        fun destroy() {
            instance = null
        }
    }
}
