/*
 * Describes one image by its id, display name, date added and content Uri.
 */
package com.example.webelinxgallerylib.data

import android.net.Uri
import java.util.Date

class MediaStoreImage(
        val id: Long,
        val displayName: String,
        val dateAdded: Date,
        contentUri: Uri,) : UniversalMediaItem(contentUri)
