/*
 * Computes image display sizes: one overload scales to a given width while keeping the aspect
 * ratio. The other shrinks both sides by 0.75 steps until they fit the GL maximum texture size,
 * which it queries once and caches in a static field.
 */
package dk.galvidex.sundhed.tools;

import android.opengl.GLES10;
import android.util.Log;

/**
 * Do some math for image resizing
 */
public abstract class ImageResizer {
    private static final String TAG = ImageResizer.class.getSimpleName();

    /**
     * A value of zero means the texture limit has not been read yet.
     */
    private static int maxSize = 0;

    public static final int W = 0;
    public static final int H = 1;

    public static float[] getMaxDimensions(float width, float height, float maxWidth) {
        // For example, 400x300 with maxWidth 800 gives mod 2, so the result is 800x600.
        float mod = maxWidth / width;

        return new float[] { width * mod, height * mod };
    }

    public static float[] getMaxDimensions(float width, float height) {
        // Set starting dimensions
        float[] dims = {width, height};

        if (maxSize <= 0) {
            int[] maxTexture = new int[1];
            // If the query reports nothing, the array keeps 0, and the 2048 fallback below is
            // used.
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTexture, 0);

            maxSize = maxTexture[0];

            Log.d(TAG, "Max texture size: " + maxSize);
        }

        Log.d(TAG, "Starting size: " + dims[W] + "x" + dims[H]);

        if (maxSize <= 0) {
            maxSize = 2048;
        }

        // For example, 5000x3000 with a limit of 2048 needs four steps and ends at about 1582x949.
        while (dims[W] > maxSize || dims[H] > maxSize) {
            dims[W] *= 0.75f;
            dims[H] *= 0.75f;

            Log.d(TAG, "Sizing down image: " + dims[W] + "x" + dims[H]);
        }

        return dims;
    }
}
