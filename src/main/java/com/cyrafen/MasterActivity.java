/*
 * Computes a static scale factor from the physical screen diagonal on creation and runs a subclass
 * hook once, on the first window focus change.
 */
package com.cyrafen;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class MasterActivity extends Activity {
    boolean firstInit;
    public static float scale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScale();

        firstInit = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Focus changes repeat, so the flag set in onCreate limits onFirstInit to the first one.
        if (firstInit) {
            onFirstInit();

            firstInit = false;
        }
    }

    protected void onFirstInit() {

    }

    public void setScale() {

        DisplayMetrics dm = getResources().getDisplayMetrics();

        int w = dm.widthPixels;
        int h = dm.heightPixels;
        int dens = dm.densityDpi;
        double wi = (double) w / (double) dens;
        double hi = (double) h / (double) dens;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);

        scale = dm.density;

        // Over 9 inches doubles the density, over 6 multiplies it by 1.5; 1080x1920 at 480 dpi is
        // about 4.6 inches, so scale stays 3.0.
        if (screenInches > 9) {
            scale = dm.density * 2f;
        } else if (screenInches > 6) {
            scale = (float) (dm.density * 1.5);
        }
    }
}
