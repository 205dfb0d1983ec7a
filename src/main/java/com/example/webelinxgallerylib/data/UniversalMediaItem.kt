/*
 * Grid item for a MediaStore entry, reached through its content Uri.
 */
package com.example.webelinxgallerylib.data

import android.net.Uri

open class UniversalMediaItem(val contentUri: Uri) : UniversalItem()
