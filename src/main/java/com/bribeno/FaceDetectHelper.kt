/*
 * Forwards detection to a settable engine; calls are silently dropped while it is null.
 */
package com.bribeno

import android.graphics.Bitmap

class FaceDetectHelper() {
    var engine: BaseFaceEngine? = null

    fun detectFaces(bmp: Bitmap, callback: IFaceListener) {
        engine?.detectFaces(bmp, callback)
    }

}
