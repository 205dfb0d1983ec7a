// Stand-in for Google Play services vision, which no registry here serves: only what the app
// calls, and no model. Rule: a pixel is skin-toned when R > 95, G > 40, B > 20,
// max(R,G,B) - min(R,G,B) > 15, |R - G| > 15, R > G and R > B. Each separate region of
// skin-toned pixels (4-connected) is one face, its bounding box gives position and size, and
// ids count up from 0 in the order the regions' first pixels are met, row by row.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {
    public static final int ALL_LANDMARKS = 1;
    public static final int ACCURATE_MODE = 1;

    private boolean released;

    private FaceDetector() {
    }

    /**
     * Only release makes this false; in Play services it is also false while the detector's native
     * dependencies are unavailable.
     */
    public boolean isOperational() {
        return !released;
    }

    public void release() {
        released = true;
    }

    public SparseArray<Face> detect(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean[] skin = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            skin[i] = isSkin(pixels[i]);
        }

        SparseArray<Face> faces = new SparseArray<>();
        int[] stack = new int[pixels.length];
        for (int start = 0; start < pixels.length; start++) {
            if (!skin[start]) {
                continue;
            }
            int left = width, top = height, right = -1, bottom = -1;
            int size = 0;
            stack[size++] = start;
            skin[start] = false;
            while (size > 0) {
                int p = stack[--size];
                int x = p % width, y = p / width;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                if (x > 0 && skin[p - 1]) { skin[p - 1] = false; stack[size++] = p - 1; }
                if (x < width - 1 && skin[p + 1]) { skin[p + 1] = false; stack[size++] = p + 1; }
                if (y > 0 && skin[p - width]) { skin[p - width] = false; stack[size++] = p - width; }
                if (y < height - 1 && skin[p + width]) { skin[p + width] = false; stack[size++] = p + width; }
            }
            int id = faces.size();
            faces.put(id, new Face(id, new PointF(left, top), right - left + 1, bottom - top + 1));
        }
        return faces;
    }

    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
        int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        /**
         * Options are ignored, unlike Play services, where they set tracking, landmarks and mode.
         */
        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
