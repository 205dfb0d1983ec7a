/*
 * Shows a grid of media, folders, custom items and native ads from the activity-scoped
 * GalleryViewModel, and reports picks to a GalleryListener. The configuration travels as a
 * serializable argument: onCreate pushes it into the view model, and onActivityCreated reads it
 * back to build the adapter, wire the observers and style the done button. Lists from the view
 * model's data LiveData fill the adapter, with custom items placed first. The click callback
 * updates selectedImages and the folder depth. Loading waits for read-storage permission, and
 * onBackPressed unwinds one folder level per press.
 */
package com.example.webelinxgallerylib.fragments

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.webelinxgallerylib.IOnBackPressed
import com.example.webelinxgallerylib.R
import com.example.webelinxgallerylib.Utils.DataRequestState
import com.example.webelinxgallerylib.adapters.GalleryAdapter
import com.example.webelinxgallerylib.data.CustomItem
import com.example.webelinxgallerylib.data.FolderItem
import com.example.webelinxgallerylib.data.GalleryConfiguration
import com.example.webelinxgallerylib.data.NativeAdItem
import com.example.webelinxgallerylib.data.Type
import com.example.webelinxgallerylib.data.UniversalItem
import com.example.webelinxgallerylib.data.UniversalMediaItem
import com.example.webelinxgallerylib.viewmodels.GalleryViewModel

/**
 * A simple [Fragment] subclass.
 * Use the [GalleryFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class GalleryFragment() : Fragment(), IOnBackPressed {
    /**
     * Assigned only by the secondary constructor, which newInstance uses; the click and done
     * handlers read it, so it must be set before any of them run.
     */
    lateinit var listener: GalleryListener

    constructor(listener: GalleryListener) : this() {
        this.listener = listener
    }

    /**
     * Created in onActivityCreated; release and the span lookup read it, so they must not run
     * before that.
     */
    lateinit var galleryAdapter: GalleryAdapter
    /**
     * Media items picked in multi-select mode, kept in pick order. Listener callbacks get this
     * same list object, so a listener that keeps it sees later changes.
     */
    val selectedImages = ArrayList<UniversalItem>()
    /**
     * Scoped to the host activity, so other fragments of that activity share the same
     * configuration and data.
     */
    private val viewModel: GalleryViewModel by activityViewModels()
    /**
     * Starts with three columns; onActivityCreated replaces spanCount with the configured value
     * before the RecyclerView gets this manager.
     */
    val gridLayoutManager = GridLayoutManager(context, 3)
    /**
     * Defaults until buttonSetup overrides them. With doneBtnVisibility false the done button
     * stays hidden in every branch; showBtnOnlyWhenMaxReached keeps it hidden until the pick count
     * equals maxItemSelected.
     */
    var doneBtnVisibility:Boolean = true
    var showBtnOnlyWhenMaxReached:Boolean = false

    /**
     * Count of folders opened past the root list. It is only decremented while positive, so it
     * never goes below zero.
     */
    private var backstack: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The arguments must hold a GalleryConfiguration under "config"; a missing key fails
            // this non-null cast.
            viewModel.setGalleryConfiguration(it.getSerializable("config") as GalleryConfiguration)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gallery, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Swallow touches while the progress overlay is shown
        requireView().findViewById<RelativeLayout>(R.id.progressContainer).setOnTouchListener { _, _ -> true }

        // Relies on onCreate having set the configuration; without it the non-null assertion
        // throws.
        val configuration = viewModel.galleryConfiguration.value!!
        configuration.let {
            gridLayoutManager.spanCount = it.spanCount
            // The click lambda returns true only for a media click that was handled. It returns
            // false for folder and custom rows and for a pick refused at the limit.
            galleryAdapter = GalleryAdapter(arrayListOf(), it.nativeAdId, it.showSelector,
                onClick = { item ->
                    if (item is FolderItem) {
                        // Each opened folder raises the depth that onBackPressed unwinds one level
                        // at a time through showPreviousData; a Google Photos item opens nothing.
                        if (item.folderType != FolderItem.FolderType.GOOGLE_PHOTOS) backstack++
                        when (item.folderType) {
                            // A Google Photos row does nothing here and, as checked above, adds no
                            // depth.
                            FolderItem.FolderType.GOOGLE_PHOTOS -> {
                            }
                            FolderItem.FolderType.GOOGLE_PHOTOS_FOLDER -> {
                                viewModel.onGooglePhotoAlbumClick(item)
                            }
                            else -> {
                                viewModel.folderSelected(item)
                                // Opening a folder in single-select mode hides the done button,
                                // since picks are reported one at a time.
                                if (it.isSingleSelect) {
                                    requireView().findViewById<Button>(R.id.doneBtn).visibility = View.GONE
                                    requireView().findViewById<ImageView>(R.id.buttonBgd).visibility = View.GONE
                                } else {
                                    requireView().findViewById<Button>(R.id.doneBtn).visibility = if (doneBtnVisibility && !showBtnOnlyWhenMaxReached) View.VISIBLE else View.GONE
                                    requireView().findViewById<ImageView>(R.id.buttonBgd).visibility = if (doneBtnVisibility && !showBtnOnlyWhenMaxReached) View.VISIBLE else View.GONE
                                }
                            }
                        }
                        return@GalleryAdapter false
                    } else if (item is CustomItem) {
                        listener.customItemSelected(item)
                        return@GalleryAdapter false
                    }
                    if (it.isSingleSelect) {
                        // A single pick goes straight to the listener and is never stored in
                        // selectedImages.
                        listener.singleImageSelected(item)
                    } else {
                        // A second click on a selected item unselects it; contains and remove
                        // match by equals.
                        if (selectedImages.contains(item)) {
                            selectedImages.remove(item)
                            // After a removal the count is below the maximum, so with
                            // showBtnOnlyWhenMaxReached set this hides the button again.
                            requireView().findViewById<Button>(R.id.doneBtn).visibility = if (doneBtnVisibility && !showBtnOnlyWhenMaxReached) View.VISIBLE else View.GONE
                            requireView().findViewById<ImageView>(R.id.buttonBgd).visibility = if (doneBtnVisibility && !showBtnOnlyWhenMaxReached) View.VISIBLE else View.GONE
                        } else {
                            // With maxItemSelected 3 and three items held, a fourth click only
                            // calls maxSelectionReached and returns before the change callback. A
                            // maximum of 0 refuses every pick.
                            if (selectedImages.size >= it.maxItemSelected) {
                                listener.maxSelectionReached()
                                return@GalleryAdapter false
                            } else {
                                selectedImages.add(item)
                                // With a maximum of 3 and the flag set, the third pick shows the
                                // button; unselecting any item hides it again through the branch
                                // above.
                                if (selectedImages.size == it.maxItemSelected && showBtnOnlyWhenMaxReached) {
                                    requireView().findViewById<Button>(R.id.doneBtn).visibility = if (doneBtnVisibility) View.VISIBLE else View.GONE
                                    requireView().findViewById<ImageView>(R.id.buttonBgd).visibility = if (doneBtnVisibility) View.VISIBLE else View.GONE
                                }
                            }
                        }

                        // Runs after both adding and removing, but not for a refused pick.
                        listener.selectedImagesChanges(selectedImages)
                    }
                    return@GalleryAdapter true
                })
        }

        // Without read access the grant button is shown and nothing loads until the user taps it.
        if (!haveStoragePermission()) {
            requireView().findViewById<Button>(R.id.grant_permission_button).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Button>(R.id.grant_permission_button).visibility = View.GONE
            showData()
        }

        val recyclerView = requireView().findViewById<RecyclerView>(R.id.gallery)

        recyclerView.layoutManager = gridLayoutManager

        recyclerView.adapter = galleryAdapter

        // Start shows the overlay that swallows touches; Success and Error both hide it.
        viewModel.data.observe(viewLifecycleOwner, Observer { dataRequestState ->
            when (dataRequestState) {
                is DataRequestState.Start -> {
                    requireView().findViewById<RelativeLayout>(R.id.progressContainer).visibility = View.VISIBLE
                }
                is DataRequestState.Success -> {
                    requireView().findViewById<RelativeLayout>(R.id.progressContainer).visibility = View.GONE

                    dataRequestState.data.let { list ->
                        // Native ads take the full row
                        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                return if (galleryAdapter.data[position] is NativeAdItem) gridLayoutManager.spanCount else 1
                            }
                        }
                        // Each Success rebuilds the whole list, with the configured custom items
                        // first. Adapter positions are therefore shifted by the number of custom
                        // items.
                        galleryAdapter.data.clear()
                        viewModel.galleryConfiguration.value?.customItems?.let{
                            galleryAdapter.data.addAll(it)
                        }
                        galleryAdapter.data.addAll(list)

                        // A new list, such as an opened folder, starts at the top rather than at
                        // the old scroll position.
                        requireView().findViewById<RecyclerView>(R.id.gallery).scrollToPosition(0)

                        galleryAdapter.notifyDataSetChanged()

                        // An empty list leaves the done button as it was.
                        if(list.isNotEmpty()){
                            // The done button is hidden in single-select mode, and for folder rows
                            // because nothing is picked from a folder list.
                            if(list[0] !is UniversalMediaItem || viewModel.galleryConfiguration.value!!.isSingleSelect) {
                                requireView().findViewById<Button>(R.id.doneBtn).visibility = View.GONE
                                requireView().findViewById<ImageView>(R.id.buttonBgd).visibility = View.GONE
                            } else {
                                requireView().findViewById<Button>(R.id.doneBtn).visibility = if (doneBtnVisibility && !showBtnOnlyWhenMaxReached) View.VISIBLE else View.GONE
                                requireView().findViewById<ImageView>(R.id.buttonBgd).visibility = if (doneBtnVisibility && !showBtnOnlyWhenMaxReached) View.VISIBLE else View.GONE
                            }
                        }
                    }
                }
                is DataRequestState.Error -> {
                    requireView().findViewById<RelativeLayout>(R.id.progressContainer).visibility = View.GONE
                }
            }
        })

        viewModel.googleIntent.observe(viewLifecycleOwner, Observer {
            // Each intent the view model emits is launched with request code 12345.
            startActivityForResult(it, 12345)
        })


        requireView().findViewById<Button>(R.id.grant_permission_button).setOnClickListener {
            openMediaStore()
        }

        requireView().findViewById<Button>(R.id.doneBtn).setOnClickListener {
            // Passes the live selection list, not a copy.
            listener.selectionDone(selectedImages)
        }

        // The configured flags are set before checkDoneButtonVisibility below, so every visibility
        // check uses them.
        configuration.buttonSetup?.let{
            doneBtnVisibility = it.visible

            showBtnOnlyWhenMaxReached = it.showBtnOnlyWhenMaxReached

            requireView().findViewById<Button>(R.id.doneBtn).text = it.text
            requireView().findViewById<Button>(R.id.doneBtn).setTextColor(it.textColor)
            // The button's own background is cleared so the Glide image in buttonBgd, behind it,
            // shows through; a thumbnail at a third of full size loads first.
            it.bgdBitmapArray?.let{
                requireView().findViewById<Button>(R.id.doneBtn).background = null
                requireView().findViewById<Button>(R.id.doneBtn).setBackgroundColor(Color.TRANSPARENT)
                Glide.with(requireContext())
                    .load(it)
                    .thumbnail(0.33f)
                    .centerCrop()
                    .into(requireView().findViewById<ImageView>(R.id.buttonBgd))
            }
        }
        // Runs after buttonSetup so the configured flags decide the first visibility.
        checkDoneButtonVisibility()
    }

    /**
     * Clears the selected mark on each picked item and empties the list, then redraws every row.
     * The listener is not told of this change.
     */
    fun release(){
        selectedImages.forEach {
            it.setSelected(false)
        }
        selectedImages.clear()
        galleryAdapter.notifyDataSetChanged()
    }

    /**
     * Hides the done button in single-select mode and whenever folders are shown. It runs at start
     * and after each back step, so returning to the folder list hides it.
     */
    private fun checkDoneButtonVisibility(){
        if(viewModel.galleryConfiguration.value!!.isSingleSelect ||
            viewModel.galleryConfiguration.value!!.showFolders) {
            requireView().findViewById<Button>(R.id.doneBtn).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.buttonBgd).visibility = View.GONE
        } else {
            requireView().findViewById<Button>(R.id.doneBtn).visibility = if (doneBtnVisibility && !showBtnOnlyWhenMaxReached) View.VISIBLE else View.GONE
            requireView().findViewById<ImageView>(R.id.buttonBgd).visibility = if (doneBtnVisibility && !showBtnOnlyWhenMaxReached) View.VISIBLE else View.GONE
        }
    }

    /**
     * Handler for the grant button: it loads at once if access is already granted, otherwise it
     * asks for it.
     */
    private fun openMediaStore() {
        if (haveStoragePermission()) {
            showData()
        } else {
            requestPermission()
        }
    }

    /**
     * Chooses the loader from the configured type. Any other type loads nothing and leaves the
     * grid as it was.
     */
    private fun showData() {
        requireView().findViewById<Button>(R.id.grant_permission_button).visibility = View.GONE
        when (viewModel.galleryConfiguration.value!!.type) {
            // showFolders decides whether images open as a folder list or as a flat list.
            Type.IMAGE -> viewModel.loadImages(viewModel.galleryConfiguration.value!!.showFolders)
            Type.VIDEO -> viewModel.loadVideos()
            Type.GIF -> viewModel.loadGifs()
            else -> {

            }
        }
    }

    /**
     * Returns false while the fragment is detached and has no context.
     */
    private fun haveStoragePermission(): Boolean {
        return context != null && ContextCompat.checkSelfPermission(
            context!!,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for read and write access together, but onRequestPermissionsResult checks only the
     * first result, read.
     */
    private fun requestPermission() {
        if (!haveStoragePermission()) {
            val permissionsArray = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            requestPermissions(permissionsArray, 4165)
        }
    }

    /**
     * A grant loads the data. A denial that Android still allows to be explained shows
     * showNoAccess. Any other denial, such as one with "don't ask again" set, offers the settings
     * screen. An empty result array falls through to the rationale check.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            4165 ->
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showData()
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                        requireActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                ) {
                    showNoAccess()
                } else {
                    goToSettings()
                }
        }
    }

    private fun goToSettings() {
        // The positive button opens this app's details page in system settings under request code
        // 292; the negative button finishes the host activity.
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(getString(R.string.permission_denied))
        builder.setMessage(R.string.permission_storage_save_settings)
        builder.setPositiveButton(getString(R.string.goToSettings)) { dialog, which ->
            val myAppSettings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            myAppSettings.data = Uri.fromParts("package", context?.packageName, null)
            startActivityForResult(myAppSettings, 292)
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, which ->
            requireActivity().finish()
        }

        val alertDialog = builder.create()
        alertDialog.show()
        // The dialog's buttons exist only after show, so they are styled here and checked for null
        // first.
        if (alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT)
        }
        if (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Confirming asks again only for read access under code 4165, so a grant here loads the data;
     * declining finishes the host activity.
     */
    private fun showNoAccess() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(getString(R.string.permission_denied))
        builder.setMessage(R.string.permission_storage)
        builder.setPositiveButton(getString(R.string.yes)) { dialog, which ->
            requestPermissions(
                arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE),
                4165
            )
        }
        builder.setNegativeButton(getString(R.string.no)) { dialog, which ->
            requireActivity().finish()
        }

        // Buttons are styled after show for the same reason as in goToSettings.
        val alertDialog = builder.create()
        alertDialog.show()
        if (alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor(Color.TRANSPARENT)
        }
        if (alertDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor(Color.TRANSPARENT)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(galleryConfiguration: GalleryConfiguration, listener: GalleryListener): GalleryFragment {
            // Passes the listener to the constructor and puts the configuration in the arguments,
            // so onCreate can read it back under "config".
            val fragment = GalleryFragment(listener)
            fragment.arguments = Bundle().apply {
                putSerializable("config", galleryConfiguration)
            }
            return fragment
        }
    }

    /**
     * Returns true when it consumed the press. After two folders are opened, two presses step back
     * a level each, and the third returns false so the host handles it.
     */
    override fun onBackPressed(): Boolean {
        if (backstack > 0) {
            backstack--
            viewModel.showPreviousData()
            // Rechecks the button, because stepping back may return to the folder list, where the
            // button is hidden.
            checkDoneButtonVisibility()
            return true
        } else return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
