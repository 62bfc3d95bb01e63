package dk.galvidex.sundhed

import android.content.Context
import android.os.Looper
import contentserver.ContentServer
import dk.galvidex.sundhed.settings.DeviceSettings
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths
import java.time.Duration

/**
 * The content-server stand-in on the loopback port Maven reserved (the tests' contact_url names
 * it too), started once, and the app's SERVER_INDEX setting pointed at it.
 */
object TestServer {
    val server: ContentServer by lazy {
        ContentServer.start(Integer.getInteger("server.port", 0), Paths.get("stubs/content-server/data"))
    }

    fun pointAppAt(context: Context, baseUrl: String = server.baseUrl()) {
        DeviceSettings.instance = DeviceSettings(context).also {
            it.sharedPreferences.edit().putString("SERVER_INDEX", baseUrl).commit()
        }
    }

    /**
     * Runs the main looper, and its clock for the animations, until condition holds; the app's
     * tasks run on real threads and post back to it.
     */
    fun waitFor(what: String, timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }
}
