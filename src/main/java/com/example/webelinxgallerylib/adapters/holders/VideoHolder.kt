/*
 * Shows a MediaStoreVideo's content URI as a center-cropped cell through Glide, which draws a
 * frame from the video, with a one-third-size thumbnail loaded first. The bound item is stored in
 * the view's tag, so the click listener set once in init passes the current video to the callback.
 */
package com.example.webelinxgallerylib.adapters.holders

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.example.webelinxgallerylib.R
import com.example.webelinxgallerylib.data.MediaStoreVideo
import com.example.webelinxgallerylib.data.UniversalItem

class VideoHolder(itemView: View, onClick: (UniversalItem) -> Unit) :
    MediaHolder(itemView,onClick) {
    val imageView: ImageView
    override fun setData(position: Int, universalItem: UniversalItem) {
        super.setData(position, universalItem)
        val item = universalItem as MediaStoreVideo
        itemView.tag = item
        Glide.with(imageView).load(item.contentUri).thumbnail(0.33f).centerCrop()
            .into(imageView)
    }

    init {
        imageView = itemView.findViewById(R.id.image)
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This depends on setData having run, because the tag is null before the first
                // bind.
                val item = itemView.tag as UniversalItem
                onClick.invoke(item)
            }
        })
    }
}
