/*
 * Adapts the Play Services vision FaceDetector to the BaseFaceEngine contract. The constructor
 * builds the detector and signals readiness, and detectFaces turns each detected face into a
 * BaseFace with a centre point and a bounding rectangle. Results and failures go synchronously to
 * the given IFaceListener.
 */
package com.selvotia

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.os.Handler
import com.bribeno.BaseFaceEngine
import com.bribeno.IEngineReady
import com.bribeno.IFaceListener
import com.bribeno.models.BaseFace
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.face.FaceDetector

class FaceDetectEngine(context: Context, engineReadyListener: IEngineReady) :
    BaseFaceEngine(context, engineReadyListener) {

    private lateinit var detector: FaceDetector

    init {
        detector = FaceDetector.Builder(context)
            .setTrackingEnabled(true)
            .setLandmarkType(FaceDetector.ALL_LANDMARKS)
            .setMode(FaceDetector.ACCURATE_MODE).build()

        if (detector.isOperational) {
            // Handler() binds to the constructing thread's Looper and throws if that thread has
            // none. Posting defers engineReady until after construction returns. If the detector
            // is not operational, engineReady is never called.
            Handler().post {
                engineReadyListener.engineReady()
            }
        }
    }

    override fun detectFaces(bmp: Bitmap, callback: IFaceListener) {
        val faces = arrayListOf<BaseFace>()
        if (detector.isOperational) {
            val frame = Frame.Builder().setBitmap(bmp).build()
            val sparseArray = detector.detect(frame)
            // The SparseArray is keyed by face id, so it is walked by index and each key is
            // fetched with keyAt.
            for (index in 0 until sparseArray.size()) {
                sparseArray[sparseArray.keyAt(index)]?.let { face ->
                    faces.add(BaseFace().apply {
                        id = face.id
                        width = face.width
                        height = face.height
                        // Position is the top-left corner, so the centre adds half the size: x 100
                        // and width 50 give centerX 125.
                        centerX = (face.position.x + face.width / 2f)
                        centerY = (face.position.y + face.height / 2f)
                        faceRect = RectF(
                            face.position.x,
                            face.position.y,
                            face.position.x + face.width,
                            face.position.y + face.height
                        )
                    })
                }
            }
            // Called with an empty list when no face is found; onError is used only when the
            // detector is not operational.
            callback.onFacesDetected(faces)
        } else {
            callback.onError()
        }
    }

    /**
     * Frees the detector once the engine is no longer used; later detections report onError.
     */
    fun release() {
        detector.release()
    }
}
