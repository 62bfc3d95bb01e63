/*
 * Drives the main screen's front page under Robolectric against the test content server. Each test
 * starts MainActivity after TestServer.pointAppAt sets the base URL, then waits until the
 * fragment's binding shows the loaded spot and table of contents. Helpers find the single
 * FrontpageFragment, read category titles from the list rows and fake a pull-down gesture, because
 * the refresh listener would otherwise fire only after a drawn animation. Other tests feed a
 * parsed FrontpageSpot straight into the fragment, point the app at a closed port to reach the
 * failure path, and call XMLParser's fetch tasks directly to see which listener callback each case
 * reaches.
 */
package dk.galvidex.sundhed

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import dk.galvidex.sundhed.app.activity.ArticleActivity
import dk.galvidex.sundhed.app.activity.MainActivity
import dk.galvidex.sundhed.app.activity.TOCActivity
import dk.galvidex.sundhed.app.fragment.FrontpageFragment
import dk.galvidex.sundhed.helper.FrontpageObserver
import dk.galvidex.sundhed.model.xmlobject.FrontpageSpot
import dk.galvidex.sundhed.model.xmlobject.TOCItem
import dk.galvidex.sundhed.service.parser.XMLParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.simpleframework.xml.core.Persister
import java.io.InputStream
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class FrontpageTest {

    /**
     * pointAppAt runs before the activity is built so the URL is in place when setup() takes the
     * activity through its creation callbacks. The default is the test server's base URL, and a
     * test can pass another one to reach a dead port.
     */
    private fun start(baseUrl: String = TestServer.server.baseUrl()): MainActivity {
        TestServer.pointAppAt(RuntimeEnvironment.getApplication(), baseUrl)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * single() throws if the fragment manager holds no FrontpageFragment or more than one, so a
     * second copy fails here rather than in a later assertion.
     */
    private fun MainActivity.frontpage() = supportFragmentManager.fragments.filterIsInstance<FrontpageFragment>().single()

    /**
     * The front page counts as loaded only when all three conditions hold: at least one category
     * row, a drawable in the spot image and a stopped spinner. Checking only one of them could
     * pass while another load is still running.
     */
    private fun waitForFrontpage(activity: MainActivity) {
        val binding = activity.frontpage().binding
        TestServer.waitFor("the front page") {
            binding.frontpageTocList.childCount > 0 && binding.frontpageSpotImage.drawable != null && !binding.frontpageRefresh.isRefreshing
        }
    }

    /**
     * Every row must hold an item_list_text TextView; the !! makes a row without one fail with a
     * NullPointerException instead of being skipped.
     */
    private fun categories(list: LinearLayout) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_list_text)!!.text.toString() }

    /**
     * A pull down over the refresh layout, as a finger makes it; the layout then shows its spinner
     * and, once the spinner's animation has been drawn, calls its refresh listener. Robolectric
     * draws nothing, so that last call is made here.
     */
    private fun pullDown(layout: SwipeRefreshLayout) {
        // All events share one down time, as a single gesture would. The move y values climb from
        // 10 to 700 so the drag passes the layout's trigger distance before the finger lifts.
        val time = SystemClock.uptimeMillis()
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        for (y in listOf(60f, 200f, 400f, 700f)) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100f, y, 0))
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_UP, 100f, 700f, 0))
        // isRefreshing being true proves that the layout accepted the gesture itself, before the
        // listener is called by hand.
        assertTrue(layout.isRefreshing)
        // mListener is SwipeRefreshLayout's private field that holds the registered
        // OnRefreshListener. Reading it by reflection ties this helper to that field name in the
        // library.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun showsTheSpotAndTheCategoriesAndOpensThem() {
        val activity = start()
        waitForFrontpage(activity)
        val binding = activity.frontpage().binding

        // These texts come from the test server's front page content; the categories must appear
        // in exactly this order.
        assertEquals("Astma om foråret", binding.frontpageSpotTextHeadline.text.toString())
        assertEquals("Pollen får mange med astma til at hoste. Læs om symptomer og behandling.", binding.frontpageSpotTextBody.text.toString())
        assertEquals(listOf("Symptomer", "Sundhed og livsstil", "Sygdomme", "Undersøgelser og behandling"), categories(binding.frontpageTocList))

        // Clicking the spot starts ArticleActivity with the id 1001. nextStartedActivity takes
        // intents in the order they were started, so each click is checked right after it happens.
        binding.frontpageSpotLayout.performClick()
        val spotIntent = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, spotIntent.component!!.className)
        assertEquals(1001, spotIntent.getIntExtra("id", 0))

        // Child 2 is the third row, "Sygdomme" in the list asserted above; its TOCItem travels in
        // the intent as a Serializable extra.
        binding.frontpageTocList.getChildAt(2).performClick()
        val tocIntent = shadowOf(activity).nextStartedActivity
        assertEquals(TOCActivity::class.java.name, tocIntent.component!!.className)
        assertEquals("Sygdomme", (tocIntent.getSerializableExtra("extra_toc_item") as TOCItem).navigationTitle)
    }

    @Test
    fun aSpotWithoutNormLinkOpensItsFooterLink() {
        val activity = start()
        waitForFrontpage(activity)
        // The spot is parsed from inline XML instead of the server. Its NormLinkPageID is 0, so a
        // click must fall back to FooterLinkPageID 1011.
        val spot = Persister().read(FrontpageSpot::class.java,
            "<Pages><Page><Item><SpotTitle>T</SpotTitle><NormLinkPageID>0</NormLinkPageID><FooterLinkPageID>1011</FooterLinkPageID></Item></Page></Pages>")
        val image = activity.frontpage().binding.frontpageSpotImage.drawable
        // Calling onFrontpageSpotLoaded directly replaces the spot that the server supplied.
        activity.frontpage().onFrontpageSpotLoaded(spot)
        // The spot has no size, so no image load replaces the one shown.
        assertSame(image, activity.frontpage().binding.frontpageSpotImage.drawable)

        activity.frontpage().binding.frontpageSpotLayout.performClick()
        assertEquals(1011, shadowOf(activity).nextStartedActivity.getIntExtra("id", 0))
    }

    @Test
    fun pullToRefreshAndTheObserverFetchTheFrontPageAgain() {
        val activity = start()
        waitForFrontpage(activity)
        val refresh = activity.frontpage().binding.frontpageRefresh

        // activity.toc holds the parsed table of contents. The waits compare references with !==,
        // so a newly parsed object counts as a reload even if its content is equal.
        val firstToc = activity.toc
        pullDown(refresh)
        // The refresh is complete only once a different toc object is set and the spinner has
        // stopped.
        TestServer.waitFor("the refreshed table of contents") { activity.toc != null && activity.toc !== firstToc && !refresh.isRefreshing }

        val secondToc = activity.toc
        // notifyReload triggers a second fetch without any gesture. After two reloads the list
        // still shows four rows, which shows that a reload replaces rows rather than appending
        // them.
        FrontpageObserver.notifyReload()
        TestServer.waitFor("the reloaded table of contents") { activity.toc != null && activity.toc !== secondToc }
        assertNotSame(firstToc, activity.toc)
        assertEquals(4, activity.frontpage().binding.frontpageTocList.childCount)
    }

    @Test
    fun withTheServerDownTheFrontPageSaysSoAndStopsRefreshing() {
        // ServerSocket(0) binds a free port, and use closes it at once, which leaves a port where
        // nothing listens.
        val closedPort = ServerSocket(0).use { it.localPort }
        val activity = start("http://127.0.0.1:$closedPort")
        val refresh = activity.frontpage().binding.frontpageRefresh
        pullDown(refresh)
        // The failure must both show the connection_timeout toast and stop the spinner. Afterwards
        // the activity stays open with a null toc.
        TestServer.waitFor("the error toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.connection_timeout) && !refresh.isRefreshing }

        assertNull(activity.toc)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun theSpotTextLosesItsMarkup() {
        // SpotContent holds XML-escaped HTML. The first assertion shows that tags are stripped and
        // that &amp; is decoded to &, with trim removing the whitespace left around the text. A
        // missing SpotContent yields an empty string, not null.
        fun spotContent(xml: String) = Persister().read(FrontpageSpot::class.java, "<Pages><Page><Item>$xml</Item></Page></Pages>").spotContent
        assertEquals("Hoste & feber", spotContent("<SpotContent>&lt;p&gt;Hoste &amp;amp; &lt;b&gt;feber&lt;/b&gt;&lt;/p&gt;</SpotContent>").trim())
        assertEquals("", spotContent("<SpotTitle>T</SpotTitle>"))
    }

    @Test
    fun aFetchThatGetsNoAnswerIsReportedOnlyWhileTheScreenRuns() {
        // The URL points at a closed port, so every fetch below fails to connect.
        val url = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort } + "/Services/rcs/x"
        val calls = mutableListOf<String>()
        // running is what isActivityRunning returns, so the test can switch the listener between a
        // live screen and a finished one between fetches.
        var running = true
        val listener = object : XMLParser.XMLParserListener {
            override fun isActivityRunning() = running
            override fun onConnectionException(e: String) { calls += "connection: $e" }
            override fun onURLException(e: String) { calls += "url: $e" }
            override fun onErrorLoadingResult() { calls += "error" }
            override fun onXMLException(string: String) { calls += "xml: $string" }
        }
        val context = RuntimeEnvironment.getApplication()
        val parser = object : XMLParser<XMLParser.XMLParserListener>(context, listener) {
            override fun onXmlLoaded(xml: String?) { calls += "loaded: $xml" }
            override fun onXmlISLoaded(xml: InputStream?) { calls += "stream" }
        }

        // While the screen is running, the failure arrives exactly once, as onURLException
        // carrying the connection_timeout text.
        parser.FetchXMLAsync(url).execute()
        TestServer.waitFor("the callback") { calls.isNotEmpty() }
        assertEquals(listOf("url: " + context.getString(R.string.connection_timeout)), calls)

        calls.clear()
        // Once isActivityRunning returns false, no error callback is made, and onXmlLoaded is
        // still called with null.
        running = false
        parser.FetchXMLAsync(url).execute()
        TestServer.waitFor("the callback") { calls.isNotEmpty() }
        assertEquals(listOf("loaded: null"), calls)

        calls.clear()
        ShadowToast.reset()
        // The input-stream variant reports the failure only as a toast and calls none of the
        // recorded methods, even though running is still false.
        parser.FetchXMLISAsync(url).execute()
        TestServer.waitFor("the toast") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(context.getString(R.string.connection_timeout), ShadowToast.getTextOfLatestToast())
        assertTrue(calls.isEmpty())
    }
}
