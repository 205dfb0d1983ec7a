/*
 * Turns MediaStore rows into the list the gallery grid shows and publishes it through data. Every
 * load goes through load, which sets Start and clears the folder stack, then posts Success or
 * Error from a worker thread. query reads rows newest first, each with its bucket name.
 * withNativeAds inserts ad markers using whatever configuration setGalleryConfiguration last
 * stored. folderSelected pushes onto previousData and showPreviousData pops from it, so opening
 * folders and going back walk the same stack.
 */
package com.example.webelinxgallerylib.viewmodels

import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.example.webelinxgallerylib.Utils.DataRequestState
import com.example.webelinxgallerylib.data.FolderItem
import com.example.webelinxgallerylib.data.GalleryConfiguration
import com.example.webelinxgallerylib.data.MediaStoreGif
import com.example.webelinxgallerylib.data.MediaStoreImage
import com.example.webelinxgallerylib.data.MediaStoreVideo
import com.example.webelinxgallerylib.data.NativeAdItem
import com.example.webelinxgallerylib.data.UniversalItem
import com.example.webelinxgallerylib.data.UniversalMediaItem
import java.util.Date
import kotlin.concurrent.thread

/**
 * Reads the MediaStore off the main thread and posts what the gallery shows; opened folders
 * keep what was shown before them, one level per folder.
 */
class GalleryViewModel(application: Application) : AndroidViewModel(application) {
    private val _galleryConfiguration = MutableLiveData<GalleryConfiguration>()
    val galleryConfiguration: LiveData<GalleryConfiguration> get() = _galleryConfiguration
    private val _data = MutableLiveData<DataRequestState>()
    val data: LiveData<DataRequestState> get() = _data
    // Nothing posts here yet: an album source that needs a sign-in would hand its intent on.
    val googleIntent: LiveData<Intent> = MutableLiveData()
    /**
     * Stack of the states shown before each opened folder, newest last; every load empties it.
     */
    private val previousData = ArrayList<DataRequestState>()

    fun setGalleryConfiguration(configuration: GalleryConfiguration) {
        // This uses setValue, so this method, folderSelected, showPreviousData and the load calls
        // must run on the main thread.
        _galleryConfiguration.value = configuration
    }

    /**
     * Newest first; with showFolders one STORAGE folder per MediaStore bucket.
     */
    fun loadImages(showFolders: Boolean) = load {
        val images = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, ::MediaStoreImage)
        if (showFolders) {
            // LinkedHashMap keeps buckets in the order they first appear in the newest-first list:
            // rows in Camera, Screenshots, Camera give a Camera folder with two files, then a
            // Screenshots folder with one. The folder list gets no ad markers; folderSelected adds
            // them when a folder's files are shown.
            val folders = LinkedHashMap<String, FolderItem>()
            images.forEach { (image, bucket) ->
                folders.getOrPut(bucket) { FolderItem(bucket, arrayListOf()) }.files.add(image)
            }
            ArrayList<UniversalItem>(folders.values)
        } else withNativeAds(images.map { it.first })
    }

    fun loadVideos() = load {
        withNativeAds(query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, ::MediaStoreVideo)
            .map { it.first })
    }

    fun loadGifs() = load {
        // GIFs are image rows whose MIME type is exactly image/gif.
        withNativeAds(query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            "${MediaStore.MediaColumns.MIME_TYPE} = ?", arrayOf("image/gif"), ::MediaStoreGif)
            .map { it.first })
    }

    fun folderSelected(folder: FolderItem) {
        // The state on screen is pushed only if one was ever set.
        _data.value?.let { previousData.add(it) }
        _data.value = DataRequestState.Success(withNativeAds(folder.files))
    }

    fun onGooglePhotoAlbumClick(album: FolderItem) = folderSelected(album)

    fun showPreviousData() {
        // On an empty stack, data stays unchanged.
        if (previousData.isNotEmpty()) _data.value = previousData.removeAt(previousData.size - 1)
    }

    private fun load(request: () -> List<UniversalItem>) {
        previousData.clear()
        // Set synchronously, so observers see Start before the result the worker posts.
        _data.value = DataRequestState.Start
        thread {
            _data.postValue(try {
                // Any Exception thrown while querying or building the list becomes Error, and
                // nothing else about the failure is kept.
                DataRequestState.Success(request())
            } catch (e: Exception) {
                DataRequestState.Error
            })
        }
    }

    /**
     * Each item with the name of its bucket.
     */
    private fun <T : UniversalMediaItem> query(
        collection: Uri, selection: String?, selectionArgs: Array<String>?,
        create: (Long, String, Date, Uri) -> T
    ): List<Pair<T, String>> {
        val items = ArrayList<Pair<T, String>>()
        // The index lookups below read these columns by their position in this array.
        val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
        // A null cursor skips the block and gives an empty list; use closes the cursor when
        // reading ends.
        getApplication<Application>().contentResolver.query(collection, projection, selection,
            selectionArgs, "${MediaStore.MediaColumns.DATE_ADDED} DESC")?.use { cursor ->
            val id = cursor.getColumnIndexOrThrow(projection[0])
            val name = cursor.getColumnIndexOrThrow(projection[1])
            val date = cursor.getColumnIndexOrThrow(projection[2])
            val bucket = cursor.getColumnIndexOrThrow(projection[3])
            while (cursor.moveToNext()) {
                val itemId = cursor.getLong(id)
                // DATE_ADDED is in seconds, so it is scaled to milliseconds for Date: 5 becomes
                // 5000. Missing names and buckets become empty strings, so items without a bucket
                // share one folder.
                items.add(create(itemId, cursor.getString(name) ?: "", Date(cursor.getLong(date) * 1000),
                    ContentUris.withAppendedId(collection, itemId)) to (cursor.getString(bucket) ?: ""))
            }
        }
        return items
    }

    /**
     * A NativeAdItem after the first firstBannerAt items, then after every bannerSpan items,
     * while the configuration names a native ad id.
     */
    private fun withNativeAds(items: List<UniversalItem>): List<UniversalItem> {
        val configuration = galleryConfiguration.value
        // With no configuration, or a blank ad id, the same list comes back unchanged.
        if (configuration == null || configuration.nativeAdId.isBlank()) return items
        return ArrayList<UniversalItem>().apply {
            items.forEachIndexed { index, item ->
                val sinceFirst = index - configuration.firstBannerAt
                // With firstBannerAt 2 and bannerSpan 5, eight items get markers before indexes 2
                // and 7, which puts the markers at positions 2 and 8 of ten. A bannerSpan of 0 or
                // less leaves only the first marker, and no marker ever follows the last item.
                if (sinceFirst == 0 || (sinceFirst > 0 && configuration.bannerSpan > 0 &&
                            sinceFirst % configuration.bannerSpan == 0)) add(NativeAdItem())
                add(item)
            }
        }
    }
}
