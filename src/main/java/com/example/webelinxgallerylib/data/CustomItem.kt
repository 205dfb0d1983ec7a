package com.example.webelinxgallerylib.data

import java.io.Serializable

/**
 * A caller's own grid item; bitmapArray holds the encoded image bytes.
 */
class CustomItem(val text: String, val bitmapArray: ByteArray?) : UniversalItem(), Serializable
