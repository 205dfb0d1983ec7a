/*
 * Callbacks a gallery fragment sends its host; GalleryTest records selection counts, a single
 * pick, done, custom item taps and the maximum being reached.
 */
package com.example.webelinxgallerylib.fragments

import com.example.webelinxgallerylib.data.CustomItem
import com.example.webelinxgallerylib.data.UniversalItem

interface GalleryListener {
    fun selectedImagesChanges(items: ArrayList<UniversalItem>)
    fun singleImageSelected(universalItem: UniversalItem)
    fun selectionDone(items: ArrayList<UniversalItem>)
    fun customItemSelected(item: CustomItem)
    fun maxSelectionReached()
}
