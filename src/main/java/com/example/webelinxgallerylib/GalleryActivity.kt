/*
 * Hosts a GalleryFragment built from the GalleryConfiguration in the "config" extra and turns the
 * fragment's selection callbacks into an activity result. A single pick returns a content URI as
 * the intent data for media items, or the item itself as a serializable "selectedItem" extra
 * otherwise. Finishing a multi-selection returns the URIs under "selectedItems". Permission
 * results and back presses are passed on to whatever fragment sits in galleryContainer. A banner
 * is loaded through the shared ad creator when the config carries a non-blank native ad ID.
 */
package com.example.webelinxgallerylib

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.webelinxgallerylib.Utils.BaseNativeCreator
import com.example.webelinxgallerylib.data.CustomItem
import com.example.webelinxgallerylib.data.GalleryConfiguration
import com.example.webelinxgallerylib.data.UniversalItem
import com.example.webelinxgallerylib.data.UniversalMediaItem
import com.example.webelinxgallerylib.fragments.GalleryFragment
import com.example.webelinxgallerylib.fragments.GalleryListener
import java.io.Serializable

class GalleryActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        // The cast is non-nullable, so a missing or differently typed "config" extra throws here
        // before any fragment is created.
        val config = intent?.getSerializableExtra("config") as GalleryConfiguration
        supportFragmentManager.beginTransaction().let { transaction ->

            transaction.replace(R.id.galleryContainer, GalleryFragment.newInstance(config,
                object : GalleryListener {
                    override fun selectedImagesChanges(items: ArrayList<UniversalItem>) {

                    }

                    // Media items travel as the intent's data URI so callers can read them with
                    // the usual getData; anything else must be Serializable or the cast throws.
                    override fun singleImageSelected(universalItem: UniversalItem) {
                        val data = Intent()
                        if (universalItem is UniversalMediaItem) {
                            data.data = universalItem.contentUri
                        } else {
                            data.putExtra("selectedItem", universalItem as Serializable)
                        }
                        setResult(RESULT_OK, data)
                        finish()
                    }

                    override fun selectionDone(items: ArrayList<UniversalItem>) {
                        val data = Intent()
                        // Every selected item must be a UniversalMediaItem; one that is not makes
                        // the cast throw, so no result is set.
                        data.putExtra("selectedItems", items.map {
                            (it as UniversalMediaItem).contentUri
                        } as Serializable)
                        setResult(RESULT_OK, data)
                        finish()
                    }

                    // Custom items only show a toast and never finish the activity.
                    override fun customItemSelected(item: CustomItem) {
                        Toast.makeText(
                            this@GalleryActivity,
                            "Custom item",
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    override fun maxSelectionReached() {

                    }
                }))


            transaction.commit()

            // The check uses nativeAdId even though loadBanner is what runs; if no ad creator has
            // been registered in ourInstance, the safe call skips it.
            if(!config.nativeAdId.isNullOrBlank()){
                BaseNativeCreator.ourInstance?.loadBanner(findViewById(R.id.bannerView))
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results reach the fragment only if one is currently attached to the container.
        supportFragmentManager.let {
            it.findFragmentById(R.id.galleryContainer)?.let { fragment ->
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Default back handling runs only when the container holds an IOnBackPressed fragment that
     * returns false. If there is no such fragment, the press is neither passed on nor handled.
     */
    override fun onBackPressed() {
        supportFragmentManager.let {
            (it.findFragmentById(R.id.galleryContainer) as? IOnBackPressed)?.let { fragment ->
                if (!fragment.onBackPressed()) {
                    super.onBackPressed()
                }
            }
        }
    }
}
