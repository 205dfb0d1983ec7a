/*
 * Base for grid cell holders: it keeps the tap callback, which does nothing by default, and
 * showSelector, which is on unless changed; setData binds nothing here.
 */
package com.example.webelinxgallerylib.adapters.holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.example.webelinxgallerylib.data.UniversalItem

open class UniversalHolder(itemView: View, val onClick: (UniversalItem) -> Unit = {}) :
    RecyclerView.ViewHolder(itemView) {
    var showSelector = true

    open fun setData(position: Int, universalItem: UniversalItem) {
    }
}
