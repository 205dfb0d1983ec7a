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
         * Compares MediaStoreImage items by id, then by equals() for contents.
         */
        val diffCallback = object : DiffUtil.ItemCallback<MediaStoreImage>() {
            override fun areItemsTheSame(oldItem: MediaStoreImage, newItem: MediaStoreImage):
                    Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MediaStoreImage, newItem: MediaStoreImage):
                    Boolean {
                return oldItem == newItem
            }
        }
    }
}
