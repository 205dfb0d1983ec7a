/*
 * Lets the user pick a photo in NewGalleryActivity, decodes it and reports how many faces it
 * holds. onCreate builds the FaceDetectEngine with this activity and gives it to the
 * FaceDetectHelper. onActivityResult decodes the returned Uri, shows the photo and calls
 * detectFaces. The count or a failure comes back through onFacesDetected or onError, and either
 * one overwrites the status text; onDestroy releases the engine.
 */
package com.cyrafen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribeno.FaceDetectHelper;
import com.bribeno.IEngineReady;
import com.bribeno.IFaceListener;
import com.bribeno.models.BaseFace;
import com.selvotia.FaceDetectEngine;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Launcher: picks a photo through NewGalleryActivity and shows how many faces it holds.
 */
public class MainActivity extends MasterActivity implements IEngineReady, IFaceListener {
    /**
     * Request code for the gallery; onActivityResult ignores results that carry any other code.
     */
    static final int PICK_PHOTO = 1;

    private final FaceDetectHelper faceDetectHelper = new FaceDetectHelper();
    private FaceDetectEngine engine;
    private ImageView photoView;
    private TextView resultText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        photoView = findViewById(R.id.photo);
        resultText = findViewById(R.id.resultText);
        findViewById(R.id.pickButton).setOnClickListener(v ->
                startActivityForResult(new Intent(this, NewGalleryActivity.class), PICK_PHOTO));
        // The helper gets this same engine, and onDestroy releases it.
        engine = new FaceDetectEngine(this, this);
        faceDetectHelper.setEngine(engine);
    }

    @Override
    protected void onDestroy() {
        engine.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick that is not OK, or a result with no Uri, leaves the status text as it was;
        // AppTest expects it still empty after an Intent with no data.
        if (requestCode != PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        Bitmap photo = decode(data.getData());
        // Content that cannot be read or decoded shows the failure text and starts no detection.
        if (photo == null) {
            resultText.setText(R.string.detection_failed);
            return;
        }
        photoView.setImageBitmap(photo);
        // Stays until onFacesDetected or onError replaces it.
        resultText.setText(R.string.detecting);
        faceDetectHelper.detectFaces(photo, this);
    }

    /**
     * Null when the stream cannot be opened, access is refused, or BitmapFactory cannot decode the
     * bytes; try-with-resources closes the stream in every case.
     */
    private Bitmap decode(Uri uri) {
        try (InputStream stream = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    public void engineReady() {
        // The detector is built in the engine's constructor, so each photo is detected as it comes.
    }

    @Override
    public void engineDisconnected() {
    }

    @Override
    public void onFacesDetected(ArrayList<BaseFace> faces) {
        resultText.setText(getString(R.string.faces_found, faces.size()));
    }

    @Override
    public void onError() {
        resultText.setText(R.string.detection_failed);
    }
}
