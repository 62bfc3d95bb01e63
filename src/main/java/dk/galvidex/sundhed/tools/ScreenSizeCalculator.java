/*
 * Works out the diagonal screen size in inches with Pythagoras on the physical width and height.
 * It caches the result in a static field, so any later DisplayMetrics are ignored.
 */
package dk.galvidex.sundhed.tools;

import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Calculate diagonal size of screen in inches
 */
public abstract class ScreenSizeCalculator {
    private static final String TAG = ScreenSizeCalculator.class.getSimpleName();
    private static double screenInches = 0;

    public static double calculateScreenSize(DisplayMetrics dm) {
        if (screenInches == 0) {
            // The int pixels are divided by the float dpi. For example, 1440/480 = 3 and 1920/480
            // = 4, which gives a 5-inch diagonal.
            double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
            screenInches = Math.sqrt(x + y);

            Log.d(TAG, "Screen inches : " + screenInches);
        }

        return screenInches;
    }
}
