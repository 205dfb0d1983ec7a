/*
 * Describes one GIF by its id, display name, date added and content Uri, with a DiffUtil callback
 * for list updates.
 */
package com.example.webelinxgallerylib.data

import android.net.Uri
import androidx.recyclerview.widget.DiffUtil
import java.util.Date

class MediaStoreGif(
  val id: Long,
  val displayName: String,
  val dateAdded: Date,
  contentUri: Uri) : UniversalMediaItem(contentUri){

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<MediaStoreGif>() {
            override fun areItemsTheSame(oldItem: MediaStoreGif, newItem: MediaStoreGif):
                    Boolean {
                // Matching ids mark the same GIF, so DiffUtil treats it as kept or moved rather
                // than removed and added.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: MediaStoreGif, newItem: MediaStoreGif):
                    Boolean {
                return oldItem == newItem
            }
        }
    }
}
