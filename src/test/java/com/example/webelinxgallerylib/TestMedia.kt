/*
 * Serves fake media-library rows to Robolectric gallery tests. register fills the shared rows list
 * and installs Provider under the MediaStore authority, so the gallery's queries are answered from
 * that list. showRows then pumps the main looper and lays the RecyclerView out until it holds the
 * expected rows, and tap clicks a row's image. Call register before the gallery reads media, and
 * call showRows before tap, because tap needs a bound view holder.
 */
package com.example.webelinxgallerylib

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * MediaStore rows that a test registers for the media authority, and waits for the gallery.
 */
object TestMedia {
    /**
     * DATE_ADDED is reported as the id, so a higher id counts as newer. The video flag decides
     * whether a row answers video or image queries.
     */
    class Row(val id: Long, val name: String, val bucket: String = "Camera",
              val mime: String = "image/jpeg", val video: Boolean = false)

    private val rows = ArrayList<Row>()

    /**
     * Replaces any earlier rows rather than adding to them. With granted false, no permission is
     * granted here.
     */
    fun register(vararg media: Row, granted: Boolean = true) {
        rows.clear()
        rows.addAll(media)
        Robolectric.setupContentProvider(Provider::class.java, MediaStore.AUTHORITY)
        if (granted) shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * images(3, 1) gives JPEG rows 3 and 1, named img3.jpg and img1.jpg, in the Camera bucket.
     */
    fun images(vararg ids: Long) = ids.map { Row(it, "img$it.jpg") }.toTypedArray()

    /** Lays the list out until it shows count rows (the MediaStore is read off the main thread). */
    fun showRows(list: RecyclerView, count: Int): RecyclerView {
        // Up to 200 tries 20 ms apart, about four seconds in all, since the rows are loaded off
        // the main thread. Both the adapter count and the laid-out children must match.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            if (list.adapter?.itemCount == count && list.childCount == count) return list
            Thread.sleep(20)
        }
        throw AssertionError("expected $count rows, had ${list.adapter?.itemCount}")
    }

    fun tap(list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.image)
            .performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    class Provider : ContentProvider() {
        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<String>?, selection: String?,
                           selectionArgs: Array<String>?, sortOrder: String?): Cursor {
            val video = uri.pathSegments.contains("video")
            // A non-null selectionArgs is read as holding one MIME type; the selection text is
            // ignored.
            var found = rows.filter { it.video == video && (selectionArgs == null || it.mime == selectionArgs[0]) }
            // Only this exact order reorders the rows: ids 1, 3, 2 come out as 3, 2, 1. Any other
            // order keeps registration order.
            if (sortOrder == "${MediaStore.MediaColumns.DATE_ADDED} DESC") found = found.sortedByDescending { it.id }
            return MatrixCursor(projection).apply {
                found.forEach { row ->
                    addRow(projection!!.map {
                        // Requested columns outside these four are filled with null.
                        when (it) {
                            MediaStore.MediaColumns._ID -> row.id
                            MediaStore.MediaColumns.DISPLAY_NAME -> row.name
                            MediaStore.MediaColumns.DATE_ADDED -> row.id
                            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME -> row.bucket
                            else -> null
                        }
                    })
                }
            }
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?,
                            selectionArgs: Array<String>?) = 0
    }
}
