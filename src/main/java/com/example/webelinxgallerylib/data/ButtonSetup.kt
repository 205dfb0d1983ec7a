/*
 * Holds a button's visibility, max-reached display rule, label, text colour and optional
 * background bytes, serializable inside GalleryConfiguration.
 */
package com.example.webelinxgallerylib.data

import android.graphics.Color
import java.io.Serializable

class ButtonSetup(val visible: Boolean = true,
                  val showBtnOnlyWhenMaxReached: Boolean = false,
                  val text: String = "Save",
                  val textColor: Int = Color.BLACK,
                  val bgdBitmapArray: ByteArray? = null):Serializable
