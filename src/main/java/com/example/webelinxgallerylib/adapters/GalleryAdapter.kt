/*
 * RecyclerView adapter that maps each UniversalItem subtype to a view-type constant and builds the
 * matching holder. Holders report clicks to myOnClick, which asks the caller's onClick whether the
 * item may toggle; if it may, it flips the item's selection and redraws that row. Binding hands
 * each holder its position and item through setData. Types without a dedicated holder (BITMAP,
 * RESOURCE, BANNER and NONE) get a bare UniversalHolder wrapped around an empty RelativeLayout.
 */
package com.example.webelinxgallerylib.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.example.webelinxgallerylib.R
import com.example.webelinxgallerylib.adapters.holders.CustomItemHolder
import com.example.webelinxgallerylib.adapters.holders.FolderHolder
import com.example.webelinxgallerylib.adapters.holders.GifHolder
import com.example.webelinxgallerylib.adapters.holders.ImageHolder
import com.example.webelinxgallerylib.adapters.holders.NativeAdHolder
import com.example.webelinxgallerylib.adapters.holders.UniversalHolder
import com.example.webelinxgallerylib.adapters.holders.VideoHolder
import com.example.webelinxgallerylib.data.CustomItem
import com.example.webelinxgallerylib.data.FolderItem
import com.example.webelinxgallerylib.data.MediaServerImage
import com.example.webelinxgallerylib.data.MediaStoreGif
import com.example.webelinxgallerylib.data.MediaStoreImage
import com.example.webelinxgallerylib.data.MediaStoreVideo
import com.example.webelinxgallerylib.data.NativeAdItem
import com.example.webelinxgallerylib.data.UniversalItem

class GalleryAdapter(val data:ArrayList<UniversalItem>,
    var nativeAdId:String,
    var showSelector:Boolean = true,
    val onClick:(UniversalItem)->Boolean): RecyclerView.Adapter<UniversalHolder>() {

    /**
     * Both image sources share the IMAGE holder, and any subtype not listed falls back to NONE,
     * which gets the empty placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].let {
            when(it){
                is MediaStoreImage -> {
                    IMAGE
                }
                is MediaServerImage -> {
                    IMAGE
                }
                is MediaStoreVideo -> {
                    VIDEO
                }
                is MediaStoreGif -> {
                    GIF
                }
                is NativeAdItem -> {
                    NATIVE_AD
                }
                is FolderItem -> {
                    FOLDER
                }
                is CustomItem -> {
                    CUSTOM_ITEM
                }
                else -> NONE
            }
        }


    }

    /**
     * If onClick returns false, selection is left unchanged. indexOf finds the first item equal to
     * the clicked one, so for data [a, b] a click on b toggles it and refreshes row 1; an item no
     * longer in data gives -1, and no row is refreshed.
     */
    fun myOnClick(item: UniversalItem){
        if(onClick(item)){
            item.isSelected = !item.isSelected
            data.indexOf(item).let {
                if(it>=0)
                    notifyItemChanged(it)
            }
        }
    }

    /**
     * Layouts are inflated with a null parent, so layout params declared on their root elements
     * are not resolved against the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniversalHolder {
        when(viewType){
            IMAGE -> {
                return ImageHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.gallery_layout, null),::myOnClick).also {
                    // showSelector is copied when the holder is created, so changing it later
                    // affects only holders created after the change.
                    it.showSelector = showSelector
                }
            }
            GIF -> {
                return GifHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.gallery_layout, null),::myOnClick).also {
                    it.showSelector = showSelector
                }
            }
            VIDEO -> {
                return VideoHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.gallery_layout, null),::myOnClick).also {
                    it.showSelector = showSelector
                }
            }
            // These types fall through to the empty placeholder holder below
            BITMAP -> {
            }
            FOLDER ->{
                // Folders get no showSelector value, so they keep whatever default FolderHolder
                // has.
                return FolderHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_folder, null),::myOnClick)
            }
            RESOURCE -> {
            }
            CUSTOM_ITEM -> {
                // Custom items reuse the folder layout but, unlike folders, take the selector
                // setting.
                return CustomItemHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_folder, null),::myOnClick).also {
                    it.showSelector = showSelector
                }
            }
            BANNER -> {
            }
            NATIVE_AD -> {
                // Each native-ad holder gets a fresh container and the nativeAdId current at
                // creation; recycled holders keep the ID they were built with.
                val rl = RelativeLayout(parent.context)

                return NativeAdHolder(parent.context, nativeAdId, rl)
            }
            NONE -> {
            }
        }
        return UniversalHolder(RelativeLayout(parent.context))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: UniversalHolder, position: Int) {
        // Each holder receives both the position and the item, so position-dependent display is
        // left to setData.
        holder.setData(position, data[position])
    }

    companion object {
        /**
         * These values are the view-type keys RecyclerView uses to pool holders, so they must stay
         * distinct; two types sharing a value would get each other's recycled holders.
         */
        const val IMAGE = 0
        const val VIDEO = 1
        const val GIF = 2
        const val BITMAP = 3
        const val FOLDER = 4
        const val RESOURCE = 5
        const val CUSTOM_ITEM = 6
        const val BANNER = 7
        const val NATIVE_AD = 8
        const val NONE = 9
    }
}
