/*
 * A named folder of grid items, typed STORAGE unless the caller gives another type.
 */
package com.example.webelinxgallerylib.data

class FolderItem(
    val folderName: String,
    val files: ArrayList<UniversalItem>,
    val folderType: FolderType = FolderType.STORAGE
) : UniversalItem() {

    enum class FolderType {
        STORAGE, GOOGLE_PHOTOS, GOOGLE_PHOTOS_FOLDER
    }
}
