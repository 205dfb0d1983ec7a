// Stand-in for the ad library, which no registry here serves: only what this app calls.
package com.start.application.basemodule.ads

import android.view.View

interface INativeListener {
    fun onNativeReady(nativeView: View)
    fun onNativeNotReady()
    fun onNativeAdsReady(adsList: List<*>)
}
