/*
 * Binds a FolderItem into a folder tile and picks the cover by folder type. Storage and Google
 * Photos folders use the content URI of their first file, and the Google Photos entry uses a
 * bundled icon. The item is kept in the view's tag, so the single click listener from init reports
 * whichever folder is currently bound.
 */
package com.example.webelinxgallerylib.adapters.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.webelinxgallerylib.R
import com.example.webelinxgallerylib.data.FolderItem
import com.example.webelinxgallerylib.data.UniversalItem
import com.example.webelinxgallerylib.data.UniversalMediaItem

class FolderHolder(itemView: View, onClick: (UniversalItem) -> Unit) :
    UniversalHolder(itemView,onClick) {
    val imageView: ImageView
    val folderName: TextView
    override fun setData(position: Int, universalItem: UniversalItem) {
        super.setData(position, universalItem)
        val item = universalItem as FolderItem
        itemView.tag = item
        when (item.folderType) {
            FolderItem.FolderType.STORAGE -> {
                // The first file is cast to UniversalMediaItem, so a folder whose first entry is
                // of another type would fail the cast.
                if (!item.files.isEmpty()) {
                    Glide.with(imageView)
                        .load((item.files.get(0) as UniversalMediaItem).contentUri)
                        .thumbnail(0.33f).centerCrop().into(imageView)
                } else {
                    // Resource id 0 clears the drawable, so a recycled tile does not keep showing
                    // the previous folder's cover.
                    imageView.setImageResource(0)
                }
            }

            FolderItem.FolderType.GOOGLE_PHOTOS_FOLDER -> {
                if (!item.files.isEmpty()) {
                    Glide.with(imageView)
                        .load((item.files.get(0) as UniversalMediaItem).contentUri)
                        .thumbnail(0.33f).centerCrop().into(imageView)
                } else {
                    imageView.setImageResource(0)
                }
            }

            // This entry shows a fixed drawable no matter what files it holds.
            FolderItem.FolderType.GOOGLE_PHOTOS -> Glide.with(imageView)
                .load(R.drawable.google_photos_icon).centerCrop()
                .into(imageView)

            else -> {}
        }
        folderName.text = item.folderName
    }

    init {
        imageView = itemView.findViewById(R.id.image)
        folderName = itemView.findViewById(R.id.folderName)
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This reads the tag set in setData, so a click before the first bind has no item
                // to cast.
                val item = itemView.tag as UniversalItem
                onClick.invoke(item)
            }
        })
    }
}
