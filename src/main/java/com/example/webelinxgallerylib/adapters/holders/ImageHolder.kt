/*
 * Shows the content URI of any UniversalMediaItem in an image cell through Glide, with a
 * placeholder drawable until the image arrives. setData keeps the item in the view's tag. The
 * listener attached once in init passes that tag to the click callback, so each click reports the
 * item currently bound.
 */
package com.example.webelinxgallerylib.adapters.holders

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.example.webelinxgallerylib.R
import com.example.webelinxgallerylib.data.UniversalItem
import com.example.webelinxgallerylib.data.UniversalMediaItem

class ImageHolder(itemView: View, onClick: (UniversalItem) -> Unit) :
    MediaHolder(itemView, onClick) {
    val imageView: ImageView
    override fun setData(position: Int, universalItem: UniversalItem) {
        super.setData(position, universalItem)
        val item = universalItem as UniversalMediaItem
        itemView.tag = item
        Glide.with(imageView).load(item.contentUri)
            .placeholder(R.drawable.placeholder).thumbnail(0.33f)
            .centerCrop().into(imageView)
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
