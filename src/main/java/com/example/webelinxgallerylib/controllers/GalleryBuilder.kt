/*
 * Collects gallery options through chained setters into one GalleryConfiguration, then hands it
 * either to GalleryActivity, started for a result, or to a new GalleryFragment together with a
 * listener. Each setter writes one or two fields of that shared configuration and returns the same
 * builder. Options therefore have to be set before openActivity or createGalleryFragment is
 * called.
 */
package com.example.webelinxgallerylib.controllers

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.example.webelinxgallerylib.GalleryActivity
import com.example.webelinxgallerylib.data.ButtonSetup
import com.example.webelinxgallerylib.data.CustomItem
import com.example.webelinxgallerylib.data.GalleryConfiguration
import com.example.webelinxgallerylib.data.Type
import com.example.webelinxgallerylib.fragments.GalleryFragment
import com.example.webelinxgallerylib.fragments.GalleryListener
import java.util.ArrayList

class GalleryBuilder {
    /**
     * Read only as the default context of openActivity, so calling openActivity() with no argument
     * before with() throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    val galleryConfiguration = GalleryConfiguration()

    fun with(context: Context): GalleryBuilder {
        this.mContext = context
        return this
    }

    fun setSpanCount(spanCount: Int): GalleryBuilder {
        galleryConfiguration.spanCount = spanCount
        return this
    }

    fun setFirstBannerAt(firstBannerAt: Int): GalleryBuilder {
        galleryConfiguration.firstBannerAt = firstBannerAt
        return this
    }

    fun setBannerSpan(bannerSpan: Int): GalleryBuilder {
        galleryConfiguration.bannerSpan = bannerSpan
        return this
    }

    /**
     * Leaves maxItemSelected as it was; only the selection mode flips.
     */
    fun setSingleSelect(): GalleryBuilder {
        galleryConfiguration.isSingleSelect = true
        return this
    }

    /**
     * Example: setMultiSelect(5) turns off single selection and caps the selection at 5 items.
     */
    fun setMultiSelect(maxItemSelected: Int): GalleryBuilder {
        galleryConfiguration.isSingleSelect = false
        galleryConfiguration.maxItemSelected = maxItemSelected
        return this
    }

    fun setType(type: Type): GalleryBuilder {
        galleryConfiguration.type = type
        return this
    }

    fun setBannerAdId(bannerAdId: String): GalleryBuilder {
        galleryConfiguration.bannerAdId = bannerAdId
        return this
    }

    fun setNativeAdId(nativeAdId: String): GalleryBuilder {
        galleryConfiguration.nativeAdId = nativeAdId
        return this
    }

    fun showFolders(showFolders: Boolean): GalleryBuilder {
        galleryConfiguration.showFolders = showFolders
        return this
    }

    fun setCustomItems(customItems: ArrayList<CustomItem>): GalleryBuilder {
        galleryConfiguration.customItems = customItems
        return this
    }

    fun setButtonSetup(buttonSetup: ButtonSetup): GalleryBuilder {
        galleryConfiguration.buttonSetup = buttonSetup
        return this
    }

    fun showSelector(showSelector: Boolean): GalleryBuilder {
        galleryConfiguration.showSelector = showSelector
        return this
    }

    /**
     * The context must be an Activity or the cast throws ClassCastException; the result returns to
     * that activity's onActivityResult with request code IMAGE_PICKER_CODE, and the configuration
     * travels under the extra key "config".
     */
    fun openActivity(context: Context = mContext) {
        val intent = Intent(context, GalleryActivity::class.java)
        intent.putExtra("config", galleryConfiguration)
        (context as Activity).startActivityForResult(intent, IMAGE_PICKER_CODE)
    }

    fun createGalleryFragment(listener: GalleryListener): GalleryFragment {
        return GalleryFragment.newInstance(galleryConfiguration, listener)
    }

    companion object {
        val IMAGE_PICKER_CODE = 293
    }
}
