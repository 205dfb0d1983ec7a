/*
 * Robolectric tests of the gallery library through GalleryBuilder, both as a started
 * GalleryActivity and as a GalleryFragment inside a host. Media rows come from TestMedia, the grid
 * is laid out with showRows before holders are read, and taps go through TestMedia.tap. Fragment
 * tests record listener calls in events as short strings, so the assertions compare the exact
 * order of callbacks.
 */
package com.example.webelinxgallerylib

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentUris
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.example.webelinxgallerylib.adapters.GalleryAdapter
import com.example.webelinxgallerylib.controllers.GalleryBuilder
import com.example.webelinxgallerylib.data.ButtonSetup
import com.example.webelinxgallerylib.data.CustomItem
import com.example.webelinxgallerylib.data.FolderItem
import com.example.webelinxgallerylib.data.MediaStoreGif
import com.example.webelinxgallerylib.data.MediaStoreVideo
import com.example.webelinxgallerylib.data.Type
import com.example.webelinxgallerylib.data.UniversalItem
import com.example.webelinxgallerylib.fragments.GalleryFragment
import com.example.webelinxgallerylib.fragments.GalleryListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    /**
     * One entry per listener call, in call order; each test starts with a fresh list because JUnit
     * makes a new instance for each test.
     */
    private val events = ArrayList<String>()
    private val listener = object : GalleryListener {
        override fun selectedImagesChanges(items: ArrayList<UniversalItem>) { events.add("changed ${items.size}") }
        override fun singleImageSelected(universalItem: UniversalItem) { events.add("single") }
        override fun selectionDone(items: ArrayList<UniversalItem>) { events.add("done ${items.size}") }
        override fun customItemSelected(item: CustomItem) { events.add("custom ${item.text}") }
        override fun maxSelectionReached() { events.add("max") }
    }

    private fun uri(id: Long) = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)

    /**
     * Opens the gallery from a plain Activity host, checks the request code, then builds
     * GalleryActivity from the intent that was started.
     */
    private fun open(builder: GalleryBuilder): GalleryActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        builder.with(host).openActivity()
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(GalleryBuilder.IMAGE_PICKER_CODE, started.requestCode)
        return Robolectric.buildActivity(GalleryActivity::class.java, started.intent).setup().get()
    }

    private fun fragment(builder: GalleryBuilder): GalleryFragment {
        // An AppCompatActivity host, since the fragment goes through the support FragmentManager.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = builder.with(host).createGalleryFragment(listener)
        // commitNow attaches the fragment at once, so requireView works right after.
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        return fragment
    }

    private fun grid(view: View) = view.findViewById<RecyclerView>(R.id.gallery)
    private fun data(grid: RecyclerView) = (grid.adapter as GalleryAdapter).data
    private fun shown(view: View, id: Int) = view.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * The row must be laid out, because findViewHolderForAdapterPosition returns null for rows
     * that are not in the layout; this is why showRows comes before each check.
     */
    private fun checked(grid: RecyclerView, position: Int) =
        shown(grid.findViewHolderForAdapterPosition(position)!!.itemView, R.id.checkMark)

    @Test
    fun openActivityReturnsThePickedImagesAndShowsCustomItems() {
        TestMedia.register(*TestMedia.images(1, 2, 3))
        // As the assertions show, positions 0, 1 and 2 hold images 3, 2 and 1.
        val single = open(GalleryBuilder().setSingleSelect().showFolders(false))
        TestMedia.tap(TestMedia.showRows(grid(single.window.decorView), 3), 1)
        assertEquals(Activity.RESULT_OK, shadowOf(single).resultCode)
        assertEquals(uri(2), shadowOf(single).resultIntent.data)

        val multi = open(GalleryBuilder().setMultiSelect(5).showFolders(false))
        val multiGrid = TestMedia.showRows(grid(multi.window.decorView), 3)
        TestMedia.tap(multiGrid, 0)
        TestMedia.tap(multiGrid, 2)
        multi.findViewById<Button>(R.id.doneBtn).performClick()
        // The extra keeps tap order: position 0 then position 2 gives image 3 then image 1.
        assertEquals(listOf(uri(3), uri(1)), shadowOf(multi).resultIntent.getSerializableExtra("selectedItems"))
        assertTrue(multi.isFinishing)

        val custom = open(GalleryBuilder().showFolders(false)
            .setCustomItems(arrayListOf(CustomItem("Camera", null))))
        // The one custom item leads the four rows; tapping it shows a toast and keeps the gallery
        // open.
        TestMedia.tap(TestMedia.showRows(grid(custom.window.decorView), 4), 0)
        assertEquals("Custom item", ShadowToast.getTextOfLatestToast())
        assertFalse(custom.isFinishing)
    }

    @Test
    fun foldersOpenAndBackReturnsToThem() {
        TestMedia.register(TestMedia.Row(1, "a.jpg", "Camera"), TestMedia.Row(2, "b.jpg", "Screenshots"),
            TestMedia.Row(3, "c.jpg", "Camera"))
        // Rows 3 and 1 share the Camera bucket, so there are two folders, with Camera first
        // holding both of those files.
        val gallery = open(GalleryBuilder().showFolders(true))
        val list = TestMedia.showRows(grid(gallery.window.decorView), 2)
        val folders = data(list).map { it as FolderItem }
        assertEquals(listOf("Camera", "Screenshots"), folders.map { it.folderName })
        assertEquals(2, folders[0].files.size)
        assertEquals("Camera", list.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.folderName).text.toString())

        // The opened folder's list equals its files, so no ad rows were added.
        TestMedia.tap(list, 0)
        TestMedia.showRows(list, 2)
        assertEquals(folders[0].files, data(list))
        // The first back restores the folder list; the second, with nothing left to go back to,
        // finishes the activity.
        gallery.onBackPressed()
        TestMedia.showRows(list, 2)
        assertEquals(folders, data(list))
        assertFalse(gallery.isFinishing)
        gallery.onBackPressed()
        assertTrue(gallery.isFinishing)
    }

    @Test
    fun videoAndGifTypesListTheirOwnKind() {
        // One plain image, one GIF and one video, so each type's query has to pick out its own
        // row.
        TestMedia.register(TestMedia.Row(1, "a.jpg"), TestMedia.Row(2, "b.gif", mime = "image/gif"),
            TestMedia.Row(3, "c.mp4", mime = "video/mp4", video = true))
        val videos = TestMedia.showRows(grid(open(GalleryBuilder().setType(Type.VIDEO)).window.decorView), 1)
        assertEquals(3L, (data(videos)[0] as MediaStoreVideo).id)
        val gifs = TestMedia.showRows(grid(open(GalleryBuilder().setType(Type.GIF)).window.decorView), 1)
        assertEquals(2L, (data(gifs)[0] as MediaStoreGif).id)
    }

    @Test
    fun multiSelectKeepsToTheMaximumAndTheButtonSetup() {
        TestMedia.register(*TestMedia.images(1, 2, 3))
        // With showBtnOnlyWhenMaxReached, the done button stays hidden until two items are
        // selected.
        val fragment = fragment(GalleryBuilder().setMultiSelect(2).showFolders(false)
            .setButtonSetup(ButtonSetup(showBtnOnlyWhenMaxReached = true, text = "Send", textColor = Color.RED)))
        val view = fragment.requireView()
        val done = view.findViewById<Button>(R.id.doneBtn)
        val list = TestMedia.showRows(grid(view), 3)
        assertEquals("Send", done.text.toString())
        assertEquals(Color.RED, done.currentTextColor)
        assertFalse(shown(view, R.id.doneBtn))

        TestMedia.tap(list, 0)
        // Laid out again so the check mark on the tapped row is read fresh.
        TestMedia.showRows(list, 3)
        assertTrue(checked(list, 0))
        assertFalse(shown(view, R.id.doneBtn))
        TestMedia.tap(list, 1)
        assertTrue(shown(view, R.id.doneBtn))
        // A third tap past the maximum of two selects nothing and reports max instead of a change.
        TestMedia.tap(list, 2)
        TestMedia.showRows(list, 3)
        assertFalse(checked(list, 2))
        assertEquals(listOf("changed 1", "changed 2", "max"), events)

        // Deselecting drops below the maximum, which hides the button again while the other
        // selection stays.
        TestMedia.tap(list, 0)
        TestMedia.showRows(list, 3)
        assertFalse(checked(list, 0))
        assertFalse(shown(view, R.id.doneBtn))
        assertTrue(checked(list, 1))
        // release clears every selection, and the rows lose their marks once they are laid out
        // again.
        fragment.release()
        TestMedia.showRows(list, 3)
        assertFalse(checked(list, 1))
        assertTrue(fragment.selectedImages.isEmpty())
    }

    @Test
    fun customItemsLeadTheGridAndReportTheirTap() {
        TestMedia.register(*TestMedia.images(1, 2))
        // Custom items come before the two images, so there are four rows in all.
        val fragment = fragment(GalleryBuilder().setMultiSelect(3).showFolders(false)
            .setCustomItems(arrayListOf(CustomItem("Camera", null), CustomItem("Files", null))))
        val list = TestMedia.showRows(grid(fragment.requireView()), 4)
        assertEquals(listOf("Camera", "Files"), data(list).take(2).map { (it as CustomItem).text })
        // A custom tap reports only customItemSelected and adds nothing to the selection.
        TestMedia.tap(list, 0)
        assertEquals(listOf("custom Camera"), events)
        assertTrue(fragment.selectedImages.isEmpty())
    }

    @Test
    fun withoutPermissionOnlyTheGrantButtonShowsUntilGranted() {
        TestMedia.register(*TestMedia.images(1, 2), granted = false)
        val gallery = open(GalleryBuilder().showFolders(false))
        val view = gallery.window.decorView
        assertTrue(shown(view, R.id.grant_permission_button))
        assertEquals(0, grid(view).adapter!!.itemCount)

        view.findViewById<Button>(R.id.grant_permission_button).performClick()
        val request = shadowOf(gallery).lastRequestedPermission
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0])

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The results arrive with the first entry granted and the second denied, and the grid
        // still loads its two rows.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))
        TestMedia.showRows(grid(view), 2)
        assertFalse(shown(view, R.id.grant_permission_button))
    }

    @Test
    fun deniedPermissionAsksAgainOrPointsToSettings() {
        TestMedia.register(granted = false)
        val read = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Each case opens a fresh gallery: with a rationale, the dialog gives the plain storage
        // message; without one, it points to settings.
        mapOf(true to R.string.permission_storage, false to R.string.permission_storage_save_settings)
            .forEach { (rationale, message) ->
                val gallery = open(GalleryBuilder())
                shadowOf(gallery.packageManager).setShouldShowRequestPermissionRationale(read[0], rationale)
                gallery.onRequestPermissionsResult(4165, read, intArrayOf(PackageManager.PERMISSION_DENIED))
                val dialog = ShadowAlertDialog.getLatestAlertDialog()
                assertEquals(gallery.getString(message), shadowOf(dialog).message.toString())
                // Declining in the dialog finishes the gallery in both cases.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
                // Idles the main looper so the work queued by the click runs before finishing is
                // checked.
                shadowOf(Looper.getMainLooper()).idle()
                assertTrue(gallery.isFinishing)
            }
    }
}
