/*
 * Abstract face-detection backend: subclasses take a bitmap and report found faces to a listener.
 */
package com.bribeno

import android.content.Context
import android.graphics.Bitmap

abstract class BaseFaceEngine(val context: Context, engineReadyListener: IEngineReady) {

    abstract fun detectFaces(bmp: Bitmap, callback: IFaceListener)
}
