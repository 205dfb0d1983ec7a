/*
 * Checks that an AdapterWithNative subclass lays out content, native ad and spacer rows. The
 * subclass creates only TextView rows, while the ad and empty items come out as RelativeLayouts.
 */
package com.cyrafen.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyrafen.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdapterWithNativeTest {
    /** A list of the program's own kind: text rows between the ad and spacer rows. */
    class TextAdapter(activity: Activity, data: ArrayList<Any>) : AdapterWithNative(activity, data) {
        override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        /**
         * Reads its row as a String, so it suits only the content rows of the list.
         */
        override fun bind(pHolder: RecyclerView.ViewHolder, pPosition: Int) {
            (pHolder.itemView as TextView).text = mData[pPosition] as String
        }
    }

    @Test
    fun adSpacerAndContentRows() {
        // The set-up MainActivity also serves as the adapter's activity.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val adapter = TextAdapter(activity, arrayListOf("first", AdapterWithNative.NativeAdItem(),
            AdapterWithNative.EmptyItem(), "last"))
        val parent = FrameLayout(activity)
        // Each position gets its own holder from its view type and is then bound, as a
        // RecyclerView would do without recycling.
        val rows = (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(parent, adapter.getItemViewType(position)).also {
                adapter.bindViewHolder(it, position)
            }.itemView
        }
        assertEquals("first", (rows[0] as TextView).text.toString())
        // The ad row wraps an inner RelativeLayout whose first child holds the native text.
        val ad = (rows[1] as RelativeLayout).getChildAt(0) as RelativeLayout
        assertEquals("Ad · unit-native", (ad.getChildAt(0) as TextView).text.toString())
        // The spacer row is an empty RelativeLayout.
        assertEquals(0, (rows[2] as RelativeLayout).childCount)
        assertEquals("last", (rows[3] as TextView).text.toString())
    }
}
