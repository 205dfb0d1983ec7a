/*
 * Mutable holder for five optional facial landmark points, each null until set.
 */
package com.bribeno.models

import android.graphics.PointF

class BaseFaceLandmark() {

    var leftEye: PointF? = null
    var rightEye: PointF? = null
    var nose: PointF? = null
    var leftMouth: PointF? = null
    var rightMouth: PointF? = null
}
