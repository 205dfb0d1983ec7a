/*
 * Drives FaceDetectHelper through a FaceDetectEngine on painted bitmaps and records the listener's
 * callbacks in ready, result and error. The tests expect one face per skin-coloured rectangle,
 * with its box, size and centre, on every call until release. After release, detection is expected
 * to report an error.
 */
package com.selvotia

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Looper
import com.bribeno.FaceDetectHelper
import com.bribeno.IEngineReady
import com.bribeno.IFaceListener
import com.bribeno.models.BaseFace
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceDetectEngineTest {
    private var ready = false
    private var result: List<BaseFace>? = null
    private var error = false
    private val listener = object : IFaceListener {
        override fun onFacesDetected(faces: ArrayList<BaseFace>) { result = faces }
        override fun onError() { error = true }
    }

    /**
     * Builds a fresh helper each call; the first test checks that ready stays false until the main
     * looper runs.
     */
    private fun helper() = FaceDetectHelper().apply {
        engine = FaceDetectEngine(RuntimeEnvironment.getApplication(), object : IEngineReady {
            override fun engineReady() { ready = true }
            override fun engineDisconnected() {}
        })
    }

    private fun photo(vararg faces: RectF) = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).also {
        Canvas(it).apply {
            drawColor(Color.rgb(40, 90, 200))
            // The fill rgb(224,172,105) passes FaceDetector's skin rule: spread 119, R−G 52, and R
            // above G and B. The blue background fails because R 40 is not above 95.
            faces.forEach { face -> drawRect(face, Paint().apply { color = Color.rgb(224, 172, 105) }) }
        }
    }

    @Test
    fun twoFaceRegionsGiveTwoFacesOnEachCallUntilReleased() {
        val helper = helper()
        assertFalse(ready)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ready)

        val bitmap = photo(RectF(10f, 10f, 50f, 60f), RectF(120f, 20f, 170f, 80f))
        helper.detectFaces(bitmap, listener)
        val faces = result!!
        // Ids follow the row-by-row order of each region's first pixel: the left box starts at row
        // 10, the right one at row 20.
        assertEquals(listOf(0, 1), faces.map { it.id })
        assertEquals(listOf(RectF(10f, 10f, 50f, 60f), RectF(120f, 20f, 170f, 80f)), faces.map { it.faceRect })
        // drawRect fills x 10 to 49, so the box is 40 wide. Its centre is 10 + 40/2 = 30, and the
        // second box's centre is 120 + 50/2 = 145.
        assertEquals(listOf(40f, 50f), faces.map { it.width })
        assertEquals(listOf(50f, 60f), faces.map { it.height })
        assertEquals(listOf(30f, 145f), faces.map { it.centerX })
        assertEquals(listOf(35f, 50f), faces.map { it.centerY })
        assertFalse(error)

        result = null
        helper.detectFaces(bitmap, listener)
        assertEquals(faces.map { it.faceRect }, result!!.map { it.faceRect })
        (helper.engine as FaceDetectEngine).release()
        helper.detectFaces(bitmap, listener)
        assertTrue(error)
    }

    @Test
    fun aPhotoWithoutFacesGivesAnEmptyList() {
        helper().detectFaces(photo(), listener)
        assertEquals(emptyList<BaseFace>(), result)
        assertFalse(error)
    }
}
