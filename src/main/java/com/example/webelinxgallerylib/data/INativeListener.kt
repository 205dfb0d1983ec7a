/*
 * Callback for a native ad request: the ad view, or none.
 */
package com.example.webelinxgallerylib.data

import android.view.View

interface INativeListener {
    fun onNativeReady(nativeView: View)
    fun onNativeNotReady()
}
