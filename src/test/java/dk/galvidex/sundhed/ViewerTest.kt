/*
 * Tests the image viewer, the inline web view and image size limits. The image test loads a PNG
 * from the local content server into ImageActivity and reads the horizontal scale from the
 * TouchImageView's image matrix. It compares that scale before and after synthetic two-finger
 * pinches and expects zooming to stop at four times the fitted scale; a missing file must still
 * hide the progress bar. The web view test calls the WebViewClient and the download listener by
 * hand, because Robolectric's WebView only records the URL it was given. The last test checks
 * ImageResizer.getMaxDimensions against worked sizes.
 */
package dk.galvidex.sundhed

import android.content.Intent
import android.graphics.Matrix
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import dk.galvidex.sundhed.app.activity.ImageActivity
import dk.galvidex.sundhed.app.activity.InlineWebViewActivity
import dk.galvidex.sundhed.app.activity.InlineWebViewClient
import dk.galvidex.sundhed.app.impl.TouchImageView
import dk.galvidex.sundhed.tools.ImageResizer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewerTest {

    /**
     * getValues fills the 3 × 3 matrix row by row; MSCALE_X picks the horizontal scale, which
     * equals the vertical one under uniform zoom.
     */
    private fun scale(view: TouchImageView) = FloatArray(9).also { view.imageMatrix.getValues(it) }[Matrix.MSCALE_X]

    /** Two fingers put down 200 px apart that move to the given distances. */
    private fun pinch(view: View, distances: List<Float>) {
        // Every event shares this down time; each event time is an offset from it.
        val time = SystemClock.uptimeMillis()
        val properties = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        fun event(action: Int, distance: Float, count: Int, at: Long): MotionEvent {
            // Pointer 0 sits at 400 − d/2 and pointer 1 at 400 + d/2, so the two are d apart
            // around x = 400. For example, d = 200 gives 300 and 500. With count 1 only pointer 0,
            // at 300, is sent.
            val coords = Array(count) { MotionEvent.PointerCoords().apply { x = 400f + (if (it == 0) -distance else distance) / 2; y = 200f; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(time, time + at, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 200f, 1, 0))
        // Shifting index 1 into the action's pointer-index bits marks the second pointer as the
        // one going down.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200f, 2, 10))
        // One move every 10 ms from 20 ms on, all with both pointers.
        distances.forEachIndexed { i, d -> view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, d, 2, 20L + 10 * i)) }
        // Lifts the second pointer and then the first, both at the last distance, so the lift
        // itself adds no zoom.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), distances.last(), 2, 200))
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, distances.last(), 1, 210))
    }

    @Test
    fun showsTheImageFromItsUrlAndPinchZoomsUpToFourTimes() {
        TestServer.pointAppAt(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageActivity::class.java)
            .putExtra("url", TestServer.server.baseUrl() + "/media/astma.png")
        val activity = Robolectric.buildActivity(ImageActivity::class.java, intent).setup().get()
        val image = activity.findViewById<TouchImageView>(R.id.image_view)!!
        TestServer.waitFor("the image") { image.drawable != null && activity.findViewById<View>(R.id.image_progress_bar)!!.visibility == View.GONE }

        val fitted = scale(image)
        // Spreads the fingers from 200 to 290 px, a ratio of 1.45.
        pinch(image, listOf(230f, 260f, 290f))
        val zoomed = scale(image)
        assertTrue("pinching out zooms in", zoomed > fitted)
        // Spreads to 3200 px, 16 times the start, far past the cap. The scale is expected to
        // settle at 4 × the fitted scale, within 0.01.
        pinch(image, listOf(400f, 800f, 1600f, 3200f))
        assertEquals(4f, scale(image) / fitted, 0.01f)

        // Intent(intent) copies the extras, and the url extra is then replaced.
        val missing = Intent(intent).putExtra("url", TestServer.server.baseUrl() + "/media/missing.png")
        val failed = Robolectric.buildActivity(ImageActivity::class.java, missing).setup().get()
        TestServer.waitFor("the failed load to hide the progress bar") { failed.findViewById<View>(R.id.image_progress_bar)!!.visibility == View.GONE }
    }

    @Test
    fun theInlineWebViewLoadsItsPageAndHandsDownloadsOn() {
        // This URL is never fetched; the shadow WebView only records it.
        val url = "https://www.example.org/astma/"
        val intent = Intent(RuntimeEnvironment.getApplication(), InlineWebViewActivity::class.java).putExtra("UrlIndex", url)
        val activity = Robolectric.buildActivity(InlineWebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<WebView>(R.id.inline_webview_activity_webview)!!
        val spinner = activity.findViewById<View>(R.id.inline_webview_activity_spinner)!!

        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals(View.VISIBLE, spinner.visibility)
        (webView.webViewClient as InlineWebViewClient).onPageFinished(webView, url)
        assertEquals(View.GONE, spinner.visibility)

        // A PDF download is expected to become an ACTION_VIEW intent for the same URL and to
        // finish the activity.
        shadowOf(webView).downloadListener.onDownloadStart("https://www.example.org/folder.pdf", "", "", "application/pdf", 10L)
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://www.example.org/folder.pdf", view.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun imagesAreSizedToAWidthOrDownInQuartersToTheTextureLimit() {
        // Width 800 fitted to 400 halves both sides, keeping the 4:3 shape.
        assertEquals(listOf(400f, 300f), ImageResizer.getMaxDimensions(800f, 600f, 400f).toList())
        val factor = 0.75f * 0.75f * 0.75f * 0.75f
        // With no width given, 5000 × 3000 is expected to shrink by 0.75 per step. After three
        // steps it is 2109.4 × 1265.6, still too large; the fourth gives 1582.0 × 949.2.
        assertEquals(listOf(5000f * factor, 3000f * factor), ImageResizer.getMaxDimensions(5000f, 3000f).toList())
        // A side of exactly 2048 is expected to stay unchanged.
        assertEquals(listOf(2048f, 100f), ImageResizer.getMaxDimensions(2048f, 100f).toList())
    }
}
