/*
 * Full-screen image picker that hosts a single-select, image-only gallery fragment and returns the
 * picked image's content URI to its caller. onCreate sets up optional banner and native ads,
 * builds the fragment with GalleryBuilder and attaches it. The fragment then reports back through
 * the GalleryListener methods, where only singleImageSelected acts, by setting the result and
 * finishing. The interstitial callbacks of IAdsListener do nothing.
 */
package com.cyrafen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.webelinxgallerylib.controllers.GalleryBuilder;
import com.example.webelinxgallerylib.data.CustomItem;
import com.example.webelinxgallerylib.data.Type;
import com.example.webelinxgallerylib.data.UniversalItem;
import com.example.webelinxgallerylib.data.UniversalMediaItem;
import com.example.webelinxgallerylib.fragments.GalleryFragment;
import com.example.webelinxgallerylib.fragments.GalleryListener;
import com.example.webelinxgallerylibext.utils.NativeAdsCreator;
import com.library.ads.AdsHelper;
import com.start.application.basemodule.ads.IAdsListener;

import java.util.ArrayList;

public class NewGalleryActivity extends AppCompatActivity implements IAdsListener, GalleryListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_gallery);

        // The banner loads only when this string resource reads ON in any letter case; otherwise
        // bannerView is left empty.
        if(this.getString(R.string.adMobBannerGalleryActivity).equalsIgnoreCase("ON")) {
            LinearLayout bannerLayout = findViewById(R.id.bannerView);
            AdsHelper.Companion.getInstance().loadBanner(bannerLayout, null);
        }

        NativeAdsCreator.Companion.getInstance().init(this);

        GalleryFragment galleryFragment;
        String prefix = AdsHelper.Companion.getPrefix();
        // The ad id's resource name is the ads prefix plus adNative, looked up at runtime. A
        // resource of that name must exist, because getIdentifier yields 0 for unknown names and
        // getString(0) throws.
        String nativeAdId = getString(getApplicationContext().getResources().getIdentifier(prefix+"adNative",
                "string", getPackageName()));

        // The two builder chains differ only in whether setNativeAdId is called, so this flag
        // alone decides if the gallery receives the native ad id.
        if (getResources().getBoolean(R.bool.nativeGallery)) {

            galleryFragment = new GalleryBuilder()
                    .with(this)
                    .setSingleSelect()
                    .setType(Type.IMAGE)
                    .showFolders(false)
                    .setNativeAdId(nativeAdId)
                    .createGalleryFragment(this);
        } else {
            galleryFragment = new GalleryBuilder()
                    .with(this)
                    .setSingleSelect()
                    .setType(Type.IMAGE)
                    .showFolders(false)
                    .createGalleryFragment(this);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in galleryContainer, and commit schedules the
        // change rather than applying it at once.
        fragmentTransaction.replace(R.id.galleryContainer, galleryFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void selectedImagesChanges(ArrayList<UniversalItem> arrayList) {

    }

    @Override
    public void selectionDone(ArrayList<UniversalItem> arrayList) {

    }

    @Override
    public void singleImageSelected(UniversalItem universalItem) {
        Intent intent = new Intent();
        // Items that are not UniversalMediaItem still yield RESULT_OK, but with an intent carrying
        // no data URI.
        if (universalItem instanceof UniversalMediaItem) {
            UniversalMediaItem item = (UniversalMediaItem) universalItem;

            intent.setData(item.getContentUri());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();

    }




    @Override
    public void maxSelectionReached() {

    }



    @Override
    public void customItemSelected(CustomItem customItem) {

    }

    @Override
    public void interstitialClosed(String s) {

    }

    @Override
    public void interstitialError(String s) {

    }

    @Override
    public void interstitialLoaded(String s) {

    }
}
