/*
 * Starts the local content server, points the app's settings at it, then launches MainActivity
 * under Robolectric. It waits until the front page has both its list rows and its spot image,
 * prints what the page shows, and draws the whole window into a PNG. The order matters: the
 * setting is written before the activity exists, and nothing is read from the page until the wait
 * succeeds.
 */
package dk.galvidex.sundhed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import dk.galvidex.sundhed.app.activity.MainActivity
import dk.galvidex.sundhed.app.fragment.FrontpageFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start example (README): starts the content-server stand-in, points SERVER_INDEX at it,
 * launches MainActivity and prints what the front page shows; also saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartExample {

    @Test
    fun start() {
        // Replaces DeviceSettings.instance with one whose SERVER_INDEX preference holds the
        // server's base URL, before any activity is built.
        TestServer.pointAppAt(RuntimeEnvironment.getApplication())
        println("Content server stand-in: ${TestServer.server.baseUrl()}")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // single() throws unless exactly one FrontpageFragment is attached.
        val binding = activity.supportFragmentManager.fragments.filterIsInstance<FrontpageFragment>().single().binding
        // Waits on both the list and the spot drawable so that the printout and the screenshot
        // show both; it throws AssertionError after 15 s by default.
        TestServer.waitFor("the front page") {
            binding.frontpageTocList.childCount > 0 && binding.frontpageSpotImage.drawable != null
        }

        val actionBar = activity.supportActionBar!!
        println("Tabs: " + (0 until actionBar.tabCount).joinToString(" | ") {
            // Each tab must have a custom view with a tab_text TextView; any missing piece throws
            // through the !! operators.
            actionBar.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_text)!!.text
        })
        println("Spot: " + binding.frontpageSpotTextHeadline.text)
        println("      " + binding.frontpageSpotTextBody.text)
        println(binding.frontpageTocHeadline.text.toString() + ":")
        for (i in 0 until binding.frontpageTocList.childCount) {
            println("  - " + binding.frontpageTocList.getChildAt(i).findViewById<TextView>(R.id.item_list_text)!!.text)
        }

        val screen = activity.window.decorView
        // Measures and lays out at exactly 480 × 800 px, the bitmap's size, so the window fills
        // the image.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // or outputStream throws FileNotFoundException.
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${file.path}")
    }
}
