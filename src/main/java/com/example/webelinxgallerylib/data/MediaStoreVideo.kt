/*
 * Describes one video by its id, display name, date added and content Uri, and supplies a DiffUtil
 * callback for lists of videos.
 */
package com.example.webelinxgallerylib.data

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import java.util.Date

class MediaStoreVideo(
    val id: Long,
    val displayName: String,
    val dateAdded: Date,
    contentUri: Uri,) : UniversalMediaItem(contentUri) {

    companion object {
        /**
         * Compares MediaStoreVideo items by id, then by equals() for contents.
         */
        val diffCallback = object : DiffUtil.ItemCallback<MediaStoreVideo>() {
            override fun areItemsTheSame(oldItem: MediaStoreVideo, newItem: MediaStoreVideo):
                    Boolean {
                return oldItem.id == newItem.id
            }

            // DiffUtil calls this only for pairs whose ids already matched, to decide whether the
            // row must be rebound.
            override fun areContentsTheSame(oldItem: MediaStoreVideo, newItem: MediaStoreVideo):
                    Boolean {
                return oldItem == newItem
            }
        }
    }
}
