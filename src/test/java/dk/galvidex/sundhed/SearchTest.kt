/*
 * Exercises search. SearchResultsActivity is started with an ACTION_SEARCH intent that carries the
 * query, loads results from the test server and spreads them over three fragment tabs: articles,
 * pictures and videos. Each tab shows one block per area, with a capped row list and a "more"
 * link. Helpers find a tab's root view, wait until searchResults is set and the articles progress
 * bar is hidden, and read headlines and rows. Later tests drive XMLSearchResultsParser directly
 * with a recording listener, or pass it XML through onXmlLoaded, to check merging, area types and
 * order, and the rejection of malformed areas.
 */
package dk.galvidex.sundhed

import android.app.SearchManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.app.NavUtils
import dk.galvidex.sundhed.app.SundhedApplication
import dk.galvidex.sundhed.app.activity.ArticleActivity
import dk.galvidex.sundhed.app.activity.MainActivity
import dk.galvidex.sundhed.app.activity.MoreSearchResultsActivity
import dk.galvidex.sundhed.app.activity.SearchResultsActivity
import dk.galvidex.sundhed.app.fragment.ArticlesFragment
import dk.galvidex.sundhed.app.fragment.PicturesFragment
import dk.galvidex.sundhed.app.fragment.SearchResultsFragmentAbs
import dk.galvidex.sundhed.app.fragment.VideosFragment
import dk.galvidex.sundhed.model.SearchResult
import dk.galvidex.sundhed.model.SearchResultsArea
import dk.galvidex.sundhed.service.parser.XMLSearchResultsParser
import dk.galvidex.sundhed.service.parser.XMLSearchResultsParserListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun searchIntent(query: String) =
        Intent(Intent.ACTION_SEARCH).setClass(app, SearchResultsActivity::class.java).putExtra(SearchManager.QUERY, query)

    /**
     * pointAppAt runs before the activity is built so the search uses the given base URL. The
     * controller is returned so that a test can deliver a new intent later.
     */
    private fun search(query: String, baseUrl: String = TestServer.server.baseUrl()): ActivityController<SearchResultsActivity> {
        TestServer.pointAppAt(app, baseUrl)
        return Robolectric.buildActivity(SearchResultsActivity::class.java, searchIntent(query)).setup()
    }

    /**
     * The reified T lets filterIsInstance pick the tab's fragment class, and single() fails if
     * that fragment is missing or present twice.
     */
    private inline fun <reified T : SearchResultsFragmentAbs> SearchResultsActivity.tab() =
        supportFragmentManager.fragments.filterIsInstance<T>().single().requireView()

    private fun View.isLoading() = findViewById<View>(R.id.search_progressbar)!!.visibility == View.VISIBLE

    /**
     * Only the articles tab's progress bar is checked here.
     */
    private fun waitForResults(activity: SearchResultsActivity) =
        TestServer.waitFor("the search results") { activity.searchResults != null && !activity.tab<ArticlesFragment>().isLoading() }

    private fun blocks(tab: View) = tab.findViewById<LinearLayout>(R.id.search_container)!!.let { container ->
        (0 until container.childCount).map { container.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    private fun rows(block: View) = block.findViewById<LinearLayout>(R.id.item_search_list_list)!!.let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun findsResultsByAreaInThreeTabsAndOpensThem() {
        val activity = search("sygdom").get()
        waitForResults(activity)

        val articles = blocks(activity.tab<ArticlesFragment>())
        // The first area block shows five rows, and its more link carries the count 8, which
        // matches the eight rows opened in MoreSearchResultsActivity below. The second block has
        // no more link, so it is hidden.
        assertEquals(listOf("Sygdomme", "Symptomer", "Sundhed og livsstil"), articles.map { it.text(R.id.item_search_list_headline) })
        assertEquals(listOf("Astma", "Bronkitis", "Diabetes type 2", "Eksem", "Forhøjet blodtryk"), rows(articles[0]).map { it.text(R.id.item_list_text) })
        assertEquals(activity.getString(R.string.search_more, 8), articles[0].text(R.id.item_search_list_more))
        assertEquals(View.GONE, articles[1].findViewById<View>(R.id.item_search_list_more)!!.visibility)
        val pictures = blocks(activity.tab<PicturesFragment>())
        assertEquals(listOf("Illustrationer"), pictures.map { it.text(R.id.item_search_list_headline) })
        // createdFromResId confirms that picture rows use the type_image icon.
        assertEquals(R.drawable.type_image, shadowOf(rows(pictures[0])[0].findViewById<ImageView>(R.id.item_list_icon)!!.drawable).createdFromResId)
        assertEquals(listOf("Animationer og videoer"), blocks(activity.tab<VideosFragment>()).map { it.text(R.id.item_search_list_headline) })
        // The search view in the options menu is prefilled with the query.
        val searchView = shadowOf(activity).optionsMenu.findItem(R.id.menu_search).actionView as SearchView
        assertEquals("sygdom", searchView.query.toString())
        assertTrue(SundhedApplication.tracker.screenViews.contains("Søgeresultater"))

        // A row opens ArticleActivity with the base URL plus the result's path, together with the
        // area's ArticleType.
        rows(articles[1])[0].performClick()
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(ArticleActivity::class.java.name, it.component!!.className)
            assertEquals(TestServer.server.baseUrl() + "/borger/patienthaandbogen/symptomer/hoste/", it.getStringExtra("url"))
            assertEquals(SearchResultsArea.ArticleType.ARTICLE, it.getSerializableExtra("type"))
        }

        articles[0].findViewById<View>(R.id.item_search_list_more)!!.performClick()
        val more = Robolectric.buildActivity(MoreSearchResultsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("Sygdomme", more.supportActionBar!!.title)
        val list = more.findViewById<ListView>(R.id.more_list)!!
        assertEquals(8, list.adapter.count)
        // Position 7 is the last of the eight rows.
        list.performItemClick(list.adapter.getView(7, null, list), 7, 0)
        assertEquals(TestServer.server.baseUrl() + "/borger/patienthaandbogen/sygdomme/slidgigt/", shadowOf(more).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun noHitsAServerErrorANewSearchAndUp() {
        val controller = search("xyzzy")
        val activity = controller.get()
        waitForResults(activity)
        // With no hits, each tab shows its own no-results text.
        for ((tab, text) in listOf(activity.tab<ArticlesFragment>() to R.string.articles_noResults,
            activity.tab<PicturesFragment>() to R.string.pictures_noResults, activity.tab<VideosFragment>() to R.string.videos_noResults)) {
            val noResults = tab.findViewById<TextView>(R.id.search_noResults)!!
            assertEquals(View.VISIBLE, noResults.visibility)
            assertEquals(activity.getString(text), noResults.text.toString())
        }

        // newIntent runs a new search in the same activity, and the articles tab then shows only
        // the area for the new query.
        controller.newIntent(searchIntent("astma?"))
        waitForResults(activity)
        assertEquals(listOf("Sygdomme"), blocks(activity.tab<ArticlesFragment>()).map { it.text(R.id.item_search_list_headline) })

        // Home navigates up (Robolectric records no start for navigateUpTo) to the manifest's parent.
        assertTrue(activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        assertEquals(MainActivity::class.java.name, NavUtils.getParentActivityIntent(activity)!!.component!!.className)

        // An unknown path under the base URL makes the search fail. Loading ends and searchResults
        // stays null.
        val broken = search("astma", TestServer.server.baseUrl() + "/no-such-server").get()
        TestServer.waitFor("the end of loading") { !broken.tab<ArticlesFragment>().isLoading() }
        assertEquals(null, broken.searchResults)
    }

    /** Records what the parser reports. */
    private class Recorder : XMLSearchResultsParserListener {
        val calls = mutableListOf<String>()
        /**
         * areas stays null until onSearchResultsLoaded is called, and the waits below poll for
         * that.
         */
        var areas: List<SearchResultsArea>? = null
        override fun onSearchResultsLoaded(areaList: List<SearchResultsArea>) { areas = areaList }
        /**
         * Always reports a running screen, so the parser makes every error callback.
         */
        override fun isActivityRunning() = true
        override fun onConnectionException(e: String) { calls += "connection" }
        override fun onURLException(e: String) { calls += "url" }
        override fun onErrorLoadingResult() { calls += "error" }
        override fun onXMLException(string: String) { calls += "xml" }
    }

    /**
     * Renders an area as name/type:link texts, for example "Illustrationer/IMAGE:Lungerne".
     */
    private fun SearchResultsArea.summary() = "$area/$articleType:" + searchResults.joinToString(",") { it.linkText }

    @Test
    fun mergingPutsPatientResultsIntoTheHealthcareResults() {
        TestServer.pointAppAt(app)
        val recorder = Recorder()
        // shouldMerge is set before loading. The result keeps the healthcare areas and gathers the
        // patient hits into one Patientinformation area, placed last.
        XMLSearchResultsParser(app, recorder).apply { shouldMerge = true }.loadSearchResults("sygdom")
        TestServer.waitFor("the merged results") { recorder.areas != null }
        assertEquals(listOf("Tilstande og sygdomme/ARTICLE:Astma hos voksne", "Animationer og videoer/MOVIE:Sådan bruger du en inhalator",
            "Illustrationer/IMAGE:Lungerne",
            "Patientinformation/ARTICLE:Astma,Bronkitis,Diabetes type 2,Eksem,Forhøjet blodtryk,Influenza,Migræne,Slidgigt,Hoste,Motion"),
            recorder.areas!!.map { it.summary() })

        val joining = Recorder()
        // onXmlLoaded receives healthcare XML directly, with searchString "lunge". The image hit
        // Lungerne is appended to the existing image area Tegning og foto instead of forming an
        // Illustrationer area, and Hoste forms Patientinformation at the end.
        XMLSearchResultsParser(app, joining).apply { shouldMerge = true; searchString = "lunge" }.onXmlLoaded(
            "<SearchResults><area name=\"Tilstande og sygdomme\"><linkText>A</linkText><linkURL>/a</linkURL></area>" +
                "<area name=\"Tegning og foto\"><linkText>Spirometri</linkText><linkURL>/s</linkURL></area></SearchResults>")
        TestServer.waitFor("the merged results") { joining.areas != null }
        assertEquals(listOf("Tegning og foto/IMAGE:Spirometri,Lungerne", "Tilstande og sygdomme/ARTICLE:A", "Patientinformation/ARTICLE:Hoste"),
            joining.areas!!.map { it.summary() })
    }

    @Test
    fun areasGetTheirTypeAndOrderAndUnevenListsAreRejected() {
        val recorder = Recorder()
        // Seven areas go in. The movie area comes out first, the two image areas next in their
        // input order, and then the four article areas in the reverse of their input order.
        XMLSearchResultsParser(app, recorder).onXmlLoaded("<SearchResults>" +
            listOf("Præsentationer", "Symptomer", "Animationer og videoer", "Tegning og foto", "Illustrationer", "Andet", "Sygdomme")
                .joinToString("") { "<area name=\"$it\"><linkText>$it</linkText><linkURL>/$it</linkURL></area>" } + "</SearchResults>")
        TestServer.waitFor("the results") { recorder.areas != null }
        assertEquals(listOf("Animationer og videoer/MOVIE", "Tegning og foto/IMAGE", "Illustrationer/IMAGE", "Andet/ARTICLE",
            "Sygdomme/ARTICLE", "Symptomer/ARTICLE", "Præsentationer/ARTICLE"), recorder.areas!!.map { "${it.area}/${it.articleType}" })

        val uneven = Recorder()
        // This area has two linkText entries but one linkURL, so they cannot be paired. The parser
        // calls onXMLException and then onErrorLoadingResult.
        XMLSearchResultsParser(app, uneven).onXmlLoaded(
            "<SearchResults><area name=\"Sygdomme\"><linkText>A</linkText><linkText>B</linkText><linkURL>/a</linkURL></area></SearchResults>")
        TestServer.waitFor("the error") { uneven.calls.size == 2 }
        assertEquals(listOf("xml", "error"), uneven.calls)

        TestServer.pointAppAt(app)
        // The activity is built with no query extra, and its results are then supplied by calling
        // onSearchResultsLoaded directly.
        val activity = Robolectric.buildActivity(SearchResultsActivity::class.java, Intent(app, SearchResultsActivity::class.java)).setup().get()
        fun area(name: String) = SearchResultsArea(name, arrayListOf(SearchResult(name, "/$name", name)), SearchResultsArea.ArticleType.ARTICLE)
        // searchResults is keyed by ArticleType. Within ARTICLE, "Tilstande og sygdomme" and
        // "Sygdomme" move ahead of the other areas, which keep their order. A type with no areas
        // maps to an empty list rather than being absent.
        activity.onSearchResultsLoaded(listOf(area("A"), area("Sygdomme"), area("B"), area("Tilstande og sygdomme")))
        assertEquals(listOf("Tilstande og sygdomme", "Sygdomme", "A", "B"), activity.searchResults!![SearchResultsArea.ArticleType.ARTICLE]!!.map { it.area })
        assertTrue(activity.searchResults!![SearchResultsArea.ArticleType.IMAGE]!!.isEmpty())
    }
}
