/*
 * Mutable face record; id starts at -1 and every geometry field starts null.
 */
package com.bribeno.models

import android.graphics.RectF

class BaseFace() {
    var id:Int = -1
    var faceRect:RectF? = null
    var centerX:Float? = null
    var centerY:Float? = null
    var width:Float? = null
    var height:Float? = null
}
