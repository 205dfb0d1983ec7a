package com.example.webelinxgallerylib.adapters.holders

import android.view.View
import com.example.webelinxgallerylib.R
import com.example.webelinxgallerylib.data.UniversalItem

/**
 * Image, video and GIF cells: the check mark shows on a selected item while showSelector is on.
 */
open class MediaHolder(itemView: View, onClick: (UniversalItem) -> Unit) :
    UniversalHolder(itemView, onClick) {
    override fun setData(position: Int, universalItem: UniversalItem) {
        super.setData(position, universalItem)
        // Set on every bind because holders are reused, so a recycled cell must drop a mark it
        // showed before.
        itemView.findViewById<View>(R.id.checkMark).visibility =
            if (showSelector && universalItem.isSelected) View.VISIBLE else View.GONE
    }
}
