/*
 * Holds gallery options with their defaults, such as a 3-column grid and single selection; it is
 * Serializable so GalleryBuilder can put it in an Intent extra for GalleryActivity.
 */
package com.example.webelinxgallerylib.data

import java.io.Serializable
import java.util.ArrayList

class GalleryConfiguration(
    var spanCount: Int = 3,
    var firstBannerAt: Int = 2,
    var bannerSpan: Int = 5,
    var isSingleSelect: Boolean = true,
    var showSelector: Boolean = true,
    var maxItemSelected: Int = 10,
    var nativeAdId: String = "",
    var bannerAdId: String = "",
    var type: Type = Type.IMAGE,
    var showFolders: Boolean = true,
    var googlePhotosClientId : String? = null,
    var googlePhotosSecretKey : String? = null,
    var customItems: ArrayList<CustomItem>? = null,
    var buttonSetup: ButtonSetup? = null
):Serializable
