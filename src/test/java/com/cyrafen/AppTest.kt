/*
 * Robolectric tests of the whole app: startup and ad setup, the photo pick through
 * NewGalleryActivity with its storage permission steps, face detection on a drawn photo, and the
 * ad rows and banner in both galleries. The helpers read ad text either synchronously or from a
 * view tree. They send permission answers through Robolectric's result dispatch.
 */
package com.cyrafen

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.webelinxgallerylib.GalleryActivity
import com.example.webelinxgallerylib.TestMedia
import com.example.webelinxgallerylib.controllers.GalleryBuilder
import com.example.webelinxgallerylib.data.NativeAdItem
import com.library.ads.AdsHelper
import com.start.application.basemodule.ads.INativeListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * text is set only if onNativeReady runs before requestNativeAd returns; otherwise the result
     * is null.
     */
    private fun nativeAdText(): String? {
        var text: String? = null
        AdsHelper.getInstance().requestNativeAd(object : INativeListener {
            override fun onNativeReady(nativeView: View) { text = (nativeView as TextView).text.toString() }
            override fun onNativeNotReady() {}
            override fun onNativeAdsReady(adsList: List<*>) {}
        }, null)
        return text
    }

    /**
     * Searches depth-first, children in order, and returns the text of the first TextView found,
     * or null when the tree has none.
     */
    private fun adText(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { adText(view.getChildAt(it)) }
        else -> null
    }

    /** Answers the activity's last permission request the way the system does. */
    private fun answerPermissions(activity: Activity, vararg results: Int) {
        // Routes the answer through the activity's result dispatch, using the request's own code
        // and permission names, with the results passed as given.
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
            Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
    }

    // 1200x1920 px at 240 dpi is about 9.4 inches: density 1.5 doubled.
    @Test
    @Config(qualifiers = "w800dp-h1280dp-hdpi")
    fun startOpensMainUnderTheAppAndPreparesTheAdUnits() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Startup runs under the app's own UIApplication.
        assertTrue(RuntimeEnvironment.getApplication() is UIApplication)
        assertEquals("Pick a photo and find faces",
            controller.get().findViewById<Button>(R.id.pickButton).text.toString())
        assertEquals(3.0f, MasterActivity.scale, 0.001f)
        // Read synchronously right after startup, so the native ad unit must already be able to
        // answer.
        assertEquals("Ad · unit-native", nativeAdText())

        val helper = AdsHelper.getInstance()
        // After recreate, AdsHelper hands out a new instance, and the native ad still comes back
        // with the same text.
        controller.recreate()
        assertNotSame(helper, AdsHelper.getInstance())
        assertEquals("Ad · unit-native", nativeAdText())
    }

    @Test
    fun pickAsksForStorageAndReturnsTheTappedImage() {
        // Two images whose storage permission is not granted yet.
        TestMedia.register(*TestMedia.images(1, 2), granted = false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<Button>(R.id.pickButton).performClick()
        // The pick button starts NewGalleryActivity for a result, and its intent is reused to
        // build the gallery.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(NewGalleryActivity::class.java.name, started.intent.component!!.className)

        // rotated, then refused once with a rationale, then granted from the dialog
        val gallery = Robolectric.buildActivity(NewGalleryActivity::class.java, started.intent).setup().recreate().get()
        shadowOf(gallery.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true)
        gallery.findViewById<Button>(R.id.grant_permission_button).performClick()
        answerPermissions(gallery, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work queued by the dialog click before the permission is granted and answered.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        answerPermissions(gallery, PackageManager.PERMISSION_GRANTED)
        val grid = TestMedia.showRows(gallery.findViewById(R.id.gallery), 2)
        // The tap at position 1 returns image 1's content Uri and finishes the gallery.
        TestMedia.tap(grid, 1)
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).resultCode)
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1),
            shadowOf(gallery).resultIntent.data)
        assertTrue(gallery.isFinishing)
    }

    /**
     * Native graphics mode, so the drawn pixels survive the PNG write and the decode in
     * MainActivity.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun detectShowsTheFacesOfThePickedPhoto() {
        val photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        // A blue photo with two skin-toned rectangles, which the test expects to be counted as two
        // faces.
        Canvas(photo).apply {
            drawColor(Color.rgb(40, 90, 200))
            val skin = Paint().apply { color = Color.rgb(224, 172, 105) }
            drawRect(10f, 10f, 50f, 60f, skin)
            drawRect(120f, 20f, 170f, 80f, skin)
        }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        // Written as PNG to the cache directory; its file Uri is what the pick result carries.
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<Button>(R.id.pickButton).performClick()
        val request = shadowOf(main).nextStartedActivityForResult.intent
        val result = main.findViewById<TextView>(R.id.resultText)
        // An OK result without a Uri is ignored, so the status text stays empty.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent())
        assertEquals("", result.text.toString())

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The result text is read only after the main looper has run what was queued.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Faces found: 2", result.text.toString())
    }

    @Test
    fun galleryShowsTheBannerAndNativeRows() {
        // Only the activity's startup is needed here; the object is not kept.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        TestMedia.register(*TestMedia.images(1, 2, 3, 4, 5, 6, 7, 8))
        val gallery = Robolectric.buildActivity(NewGalleryActivity::class.java).setup().get()
        // The banner slot shows the banner unit's text as soon as the gallery is set up.
        assertEquals("Ad · unit-banner", adText(gallery.findViewById<LinearLayout>(R.id.bannerView)))

        // two images, an ad, five images (bannerSpan), an ad, the last image
        val grid = TestMedia.showRows(gallery.findViewById(R.id.gallery), 10)
        val layout = grid.layoutManager as GridLayoutManager
        val adapter = grid.adapter as com.example.webelinxgallerylib.adapters.GalleryAdapter
        assertEquals(listOf(2, 8), adapter.data.indices.filter { adapter.data[it] is NativeAdItem })
        listOf(2, 8).forEach {
            // Each ad row spans the whole width of the grid.
            assertEquals(layout.spanCount, layout.spanSizeLookup.getSpanSize(it))
            assertEquals("Ad · unit-native", adText(grid.findViewHolderForAdapterPosition(it)!!.itemView))
        }

        // the library's own activity shows the banner through NativeAdsCreator too
        GalleryBuilder().with(gallery).setNativeAdId("unit-native").openActivity()
        // Built from the intent that GalleryBuilder started, as the host would receive it.
        val library = Robolectric.buildActivity(GalleryActivity::class.java,
            shadowOf(gallery).nextStartedActivityForResult.intent).setup().get()
        assertEquals("Ad · unit-banner", adText(library.findViewById(com.example.webelinxgallerylib.R.id.bannerView)))
    }
}
