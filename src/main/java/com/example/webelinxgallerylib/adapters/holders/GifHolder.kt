/*
 * Shows a MediaStoreGif as a center-cropped cell through Glide, loading a one-third-size thumbnail
 * first. setData stores the item in the view's tag. The click listener, set once in init, reads it
 * back, so a recycled cell reports the item bound to it most recently.
 */
package com.example.webelinxgallerylib.adapters.holders

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.example.webelinxgallerylib.R
import com.example.webelinxgallerylib.data.MediaStoreGif
import com.example.webelinxgallerylib.data.UniversalItem

class GifHolder(itemView: View, onClick: (UniversalItem) -> Unit) :
    MediaHolder(itemView,onClick) {
    val imageView: ImageView
    override fun setData(position: Int, universalItem: UniversalItem) {
        super.setData(position, universalItem)
        // This throws ClassCastException if the adapter binds any other item type to this holder.
        val item = universalItem as MediaStoreGif
        itemView.tag = item
        Glide.with(imageView).load(item.contentUri).thumbnail(0.33f).centerCrop()
            .into(imageView)
    }

    init {
        imageView = itemView.findViewById(R.id.image)
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val item = itemView.tag as UniversalItem
                onClick.invoke(item)
            }
        })
    }
}
