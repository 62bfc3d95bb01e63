package dk.galvidex.sundhed.tools

import android.content.Context
import android.graphics.Typeface

/**
 * The app's fonts, read from assets once and then shared.
 */
object FontHandler {
    var robotoRegular: Typeface? = null
    private var robotoLight: Typeface? = null

    /**
     * Null while no font is loaded and no context is given, which leaves the default font.
     */
    fun light(context: Context?): Typeface? {
        if (robotoLight == null && context != null) {
            robotoLight = Typeface.createFromAsset(context.assets, "fonts/Roboto-Light.ttf")
        }
        return robotoLight
    }
}
