/*
 * Gives the server base URL saved under SERVER_INDEX in DeviceSettings, creating and caching that
 * instance when absent, else a fixed default.
 */
package dk.galvidex.sundhed.service

import android.content.Context

import dk.galvidex.sundhed.settings.DeviceSettings

object AppInfo {
    fun getBaseUrl(context: Context): String {
        val settings = DeviceSettings.instance ?: DeviceSettings(context).also { DeviceSettings.instance = it }
        return (settings.sharedPreferences.getString("SERVER_INDEX", null)
                ?: "https://www.sundhed.dk")
    }
}
