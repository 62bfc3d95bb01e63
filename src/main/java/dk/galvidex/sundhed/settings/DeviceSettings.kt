package dk.galvidex.sundhed.settings

import android.content.Context
import android.content.SharedPreferences

/**
 * The device's own settings. SERVER_INDEX in them holds the base URL of the content server.
 */
class DeviceSettings(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("device_settings", Context.MODE_PRIVATE)

    companion object {
        var instance: DeviceSettings? = null
    }
}
