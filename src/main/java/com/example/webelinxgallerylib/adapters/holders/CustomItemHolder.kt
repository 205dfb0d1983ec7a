/*
 * Binds a CustomItem into a grid cell: setData loads the item's bitmap bytes through Glide, shows
 * its text and stores the item in the view's tag. The click listener is attached once in init and
 * reads that tag back, so a recycled cell always reports the item bound to it most recently.
 */
package com.example.webelinxgallerylib.adapters.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.webelinxgallerylib.R
import com.example.webelinxgallerylib.data.CustomItem
import com.example.webelinxgallerylib.data.UniversalItem

class CustomItemHolder(itemView: View, onClick: (UniversalItem) -> Unit) :
    UniversalHolder(itemView,onClick) {
    val imageView: ImageView
    val folderName: TextView
    override fun setData(position: Int, universalItem: UniversalItem) {
        super.setData(position, universalItem)
        val item = universalItem as CustomItem
        // thumbnail(0.33f) makes Glide show a one-third-size version first while the full image
        // loads; centerCrop fills the cell.
        Glide.with(imageView).load(item.bitmapArray).thumbnail(0.33f).centerCrop().into(imageView)
        itemView.tag = item
        folderName.text = item.text
    }

    init {
        imageView = itemView.findViewById(R.id.image)
        folderName = itemView.findViewById(R.id.folderName)
        imageView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This works only after setData has set the tag.
                val item = itemView.tag as UniversalItem
                onClick.invoke(item)
            }
        })
    }
}
