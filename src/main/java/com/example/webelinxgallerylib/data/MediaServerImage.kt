/*
 * Media item built on UniversalMediaItem from a Uri alone.
 */
package com.example.webelinxgallerylib.data

import android.net.Uri

class MediaServerImage(id: String? = null, uri: Uri) : UniversalMediaItem (uri)
