/*
 * Drives the article screen under Robolectric against the shared test server. The tests cover
 * loading by id and by URL, a failed fetch, each kind of link, back navigation, headers, text
 * zoom, sharing, state restored through a parcel, and a reclaimed renderer. Loading runs
 * asynchronously, so tests wait until the action bar shows the article's title, then read the HTML
 * last handed to the WebView through its shadow. The page's client is reached through the
 * JavaScript interface "HeaderListener".
 */
package dk.galvidex.sundhed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.KeyEvent
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import androidx.appcompat.widget.ShareActionProvider
import dk.galvidex.sundhed.app.activity.ArticleActivity
import dk.galvidex.sundhed.app.activity.ImageActivity
import dk.galvidex.sundhed.app.activity.InlineWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArticleTest {
    private val base get() = TestServer.server.baseUrl()

    /**
     * The app is pointed at the test server before the activity is built; a saved state is passed
     * to setup so the restore path runs.
     */
    private fun open(extras: Intent.() -> Unit, savedState: Bundle? = null): ActivityController<ArticleActivity> {
        TestServer.pointAppAt(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleActivity::class.java).apply(extras)
        val controller = Robolectric.buildActivity(ArticleActivity::class.java, intent)
        return if (savedState == null) controller.setup() else controller.setup(savedState)
    }

    private val ArticleActivity.webView get() = findViewById<WebView>(R.id.article_view)!!
    /**
     * Null until a page has been handed to the WebView, which the failed-fetch test relies on.
     */
    private fun ArticleActivity.html() = shadowOf(webView).lastLoadDataWithBaseURL?.data
    /**
     * The object registered as "HeaderListener" also receives the URL and render-process
     * callbacks, so the tests call it directly.
     */
    private fun ArticleActivity.client() = shadowOf(webView).getJavascriptInterface("HeaderListener") as ArticleActivity.ArticleWebClient

    /** The share menu's model, which holds the intent that ShareActionProvider was given. */
    private fun shareModel(activity: ArticleActivity) = Class.forName("androidx.appcompat.widget.ActivityChooserModel")
        .getDeclaredMethod("get", Context::class.java, String::class.java).apply { isAccessible = true }
        .invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME)
    /**
     * Invokes the only declared method of that name, whatever its visibility; single fails if the
     * name is overloaded.
     */
    private fun Any.call(method: String, vararg args: Any?) =
        javaClass.declaredMethods.single { it.name == method }.apply { isAccessible = true }.invoke(this, *args)

    private fun waitForArticle(activity: ArticleActivity, title: String) =
        TestServer.waitFor("the article $title") { activity.supportActionBar!!.title == title }

    @Test
    fun loadsAnArticleByIdIntoTheTemplate() {
        // Article 1001 is "Astma", a patient-app article. This one page exercises each link type,
        // image and movie media, both video kinds (including one that can't play in the app), the
        // author list and the date, and it shows no other-app badge.
        val activity = open({ putExtra("id", 1001) }).get()
        waitForArticle(activity, "Astma")
        val html = activity.html()!!

        assertTrue(html.contains("<h1>Astma</h1>"))
        assertTrue(html.contains("Opdateret 14.5.2023"))
        assertTrue(html.contains("Af: Anna Holm, Speciallæge i lungesygdomme"))
        assertTrue(html.contains("<a href=\"INT1002\">bronkitis</a>"))
        assertTrue(html.contains("<a href=\"https://www.example.org/astma/\">en international vejledning</a>"))
        assertTrue(html.contains("<a href=\"${base}/borger/patienthaandbogen/undersoegelser/blodproever/\">blodprøver</a>"))
        assertTrue(html.contains("IMG[64X36]$base/media/astma.png"))
        assertTrue(html.contains("<a href=\"VID/media/inhalator.mp4\">"))
        assertTrue(html.contains("https://www.sundhed.dk/api/vimeoFrame/123456"))
        assertTrue(html.contains("<iframe src=\"https://video.example.org/v/42\""))
        assertTrue(html.contains("<p>" + activity.getString(R.string.could_not_show_video_in_app) + "</p>"))
        assertTrue(html.contains("<h2>Forfattere</h2><ul><li>Anna Holm, Speciallæge i lungesygdomme, Lungemedicinsk afdeling, Aarhus</li>"))
        assertFalse(html.contains(activity.getString(R.string.article_from_opposite_app)))
        // No template or content tag survives rendering.
        assertTrue(listOf("[LINK=", "[MEDIA=", "[VIMEO=", "[23VIDEO=", "[CONTENT]", "[FACTS]", "[BADGE]").none { html.contains(it) })
    }

    @Test
    fun loadsAnArticleByUrlWithTheBadgeOfTheOtherApp() {
        // A "/sundhedsfaglig/" article belongs to the other app, so it gets the badge, a
        // references section with "#REF" anchors, and the contact link.
        val url = "$base/sundhedsfaglig/laegehaandbogen/lunger/tilstande-og-sygdomme/astma-hos-voksne/"
        val activity = open({ putExtra("url", url) }).get()
        waitForArticle(activity, "Astma hos voksne")
        val html = activity.html()!!

        assertTrue(html.contains("<p class=\"badge\">" + activity.getString(R.string.article_from_opposite_app) + "</p>"))
        assertTrue(html.contains("<h2 id=\"refheadline\">Referencer</h2><ol>"))
        assertTrue(html.contains("<a id=\"REF#ref1\"></a>"))
        assertTrue(html.contains("location.href='#REFref1'"))
        assertTrue(html.contains("<a href=\"CON\">"))
    }

    @Test
    fun aFailedFetchSaysSoAndStays() {
        // No article has id 999999, so the screen shows a toast starting with the loading-problem
        // text, loads nothing and stays open.
        val activity = open({ putExtra("id", 999999) }).get()
        TestServer.waitFor("the toast") { ShadowToast.getTextOfLatestToast() != null }

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.article_loading_problem)))
        assertNull(activity.html())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun linksOpenTheirScreensAndBackReturnsToThePreviousArticle() {
        val activity = open({ putExtra("id", 1001) }).get()
        waitForArticle(activity, "Astma")
        val client = activity.client()
        val webView = activity.webView

        // An "IMG" link opens the image screen with the URL that follows the size marker.
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/IMG[64X36]$base/media/astma.png"))
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(ImageActivity::class.java.name, it.component!!.className)
            assertEquals("$base/media/astma.png", it.getStringExtra("url"))
        }

        // A "VID" link starts an intent that carries, as EXTRA_INTENT, a video/mp4 view intent for
        // the base URL plus the path.
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/VID/media/inhalator.mp4"))
        (shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("$base/media/inhalator.mp4", it.data.toString())
            assertEquals("video/mp4", it.type)
        }

        // "CON" builds a mail intent with the contact address, the article title in the subject
        // and the article's full URL in the text.
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/CON"))
        (shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.let {
            assertEquals(activity.getString(R.string.contact_email), it.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
            assertEquals(activity.getString(R.string.contact_subject, "Astma"), it.getStringExtra(Intent.EXTRA_SUBJECT))
            assertEquals(activity.getString(R.string.contact_message, "$base/borger/patienthaandbogen/sygdomme/astma/"), it.getStringExtra(Intent.EXTRA_TEXT))
        }

        // An outside link opens the inline web view, with the URL under "UrlIndex".
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.example.org/astma/"))
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(InlineWebViewActivity::class.java.name, it.component!!.className)
            assertEquals("https://www.example.org/astma/", it.getStringExtra("UrlIndex"))
        }

        // A reference link first runs expandRefs in the page; calling onReferenceLink(false) on
        // the interface then loads the "#REF" anchor against the asset base.
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/REF#REFref1"))
        assertEquals("javascript:expandRefs()", shadowOf(webView).lastLoadedUrl)
        client.onReferenceLink(false)
        TestServer.waitFor("the reference") { shadowOf(webView).lastLoadedUrl == "file:///android_asset/#REFref1" }

        // A plain in-page anchor is left to the WebView.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/#top"))

        // "INT" plus an id loads that article in the same screen and keeps the previous one, so
        // back shows "Astma" again without finishing the activity.
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/INT1002"))
        waitForArticle(activity, "Bronkitis")
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(activity.html()!!.contains("<h1>Astma</h1>"))
        assertEquals("Astma", activity.supportActionBar!!.title)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun headersZoomAndShare() {
        val activity = open({ putExtra("id", 1001) }).get()
        waitForArticle(activity, "Astma")
        val client = activity.client()
        val webView = activity.webView

        // Headers are tracked by index, and each toggle flips that header's state.
        assertFalse(client.isOpen(0))
        client.toggleHeader(0)
        assertTrue(client.isOpen(0))
        client.toggleHeader(0)
        assertFalse(client.isOpen(0))

        val zoomButton = activity.findViewById<View>(R.id.article_zoom)!!
        val textZoom = webView.settings.textZoom
        zoomButton.performClick()
        // Each click flips the text zoom between its starting value and 30 more.
        assertEquals(textZoom + 30, webView.settings.textZoom)
        zoomButton.performClick()
        assertEquals(textZoom, webView.settings.textZoom)

        // Scrolling to 300 hides the zoom button, and a click while it is hidden changes nothing;
        // scrolling back to 100 shows it again.
        activity.onScrollChanged(300)
        TestServer.waitFor("the zoom button to hide") { zoomButton.visibility == View.GONE }
        zoomButton.performClick()
        assertEquals(textZoom, webView.settings.textZoom)
        activity.onScrollChanged(100)
        assertEquals(View.VISIBLE, zoomButton.visibility)

        // The share intent, read from the share menu's model, holds the article's full URL as text
        // and the share tip as subject.
        val share = shareModel(activity).call("getIntent") as Intent
        assertEquals("$base/borger/patienthaandbogen/sygdomme/astma/", share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(activity.getString(R.string.article_share_tip), share.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun savesAndRestoresTheArticleAndItsBackStackThroughAParcel() {
        val first = open({ putExtra("id", 1001) })
        waitForArticle(first.get(), "Astma")
        first.get().client().shouldOverrideUrlLoading(first.get().webView, "file:///android_asset/INT1002")
        waitForArticle(first.get(), "Bronkitis")
        val saved = Bundle()
        // State is saved while Bronkitis shows, with Astma behind it on the back stack.
        first.saveInstanceState(saved)
        first.pause().stop().destroy()
        assertTrue(shadowOf(first.get().webView).wasDestroyCalled())
        // Clearing the model's intent means the wait below can only succeed on the intent the
        // restored screen sets.
        shareModel(first.get()).call("setIntent", null)

        val parcel = Parcel.obtain()
        // A round trip through a Parcel makes the saved state really serialize, and the class
        // loader must be set before the app's own saved objects can be read back.
        saved.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restoredState = Bundle.CREATOR.createFromParcel(parcel).apply { classLoader = javaClass.classLoader }
        parcel.recycle()

        // The intent still names 1001, yet the restored state wins: Bronkitis shows, sharing
        // points at it, and back reaches Astma, so the back stack survived.
        val restored = open({ putExtra("id", 1001) }, restoredState).get()
        assertTrue(restored.html()!!.contains("<h1>Bronkitis</h1>"))
        TestServer.waitFor("the share intent") {
            (shareModel(restored).call("getIntent") as Intent?)?.getStringExtra(Intent.EXTRA_TEXT) == "$base/borger/patienthaandbogen/sygdomme/bronkitis/"
        }
        restored.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(restored.html()!!.contains("<h1>Astma</h1>"))
    }

    @Test
    fun aRenderProcessTheSystemReclaimsTakesItsWebViewAlong() {
        val activity = open({ putExtra("id", 1001) }).get()
        val webView = activity.webView
        // A detail that reports no crash and a waived renderer priority stands for the system
        // reclaiming the renderer; the client handles it by detaching the WebView and destroying
        // it.
        val reclaimed = object : RenderProcessGoneDetail() {
            override fun didCrash() = false
            override fun rendererPriorityAtExit() = WebView.RENDERER_PRIORITY_WAIVED
        }
        assertTrue(activity.client().onRenderProcessGone(webView, reclaimed))
        assertNull(webView.parent)
        assertTrue(shadowOf(webView).wasDestroyCalled())
    }
}
