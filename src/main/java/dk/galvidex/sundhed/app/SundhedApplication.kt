/*
 * Turns off both error and debug output of L when the app starts, overriding L's own defaults, and
 * holds one lazily built analytics tracker for the screens.
 */
package dk.galvidex.sundhed.app

import android.app.Application
import org.piwik.sdk.Tracker
import zenlevia.kotlin.logger.L

/**
 * Application-class.
 */
class SundhedApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        L.isErrorLoggingAllowed = false

        L.isDebugLoggingAllowed = false
    }

    companion object {
        /**
         * The analytics tracker the screens report to.
         */
        @JvmStatic
        val tracker: Tracker by lazy { Tracker() }
    }
}
