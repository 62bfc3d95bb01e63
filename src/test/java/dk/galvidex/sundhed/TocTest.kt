/*
 * Tests the table of contents three ways. The first browses it against the local content server:
 * it taps the third front-page row, starts the recorded TOCActivity intent by hand (Robolectric
 * records started activities without launching them), goes down a level, opens an article and
 * climbs back with Back. The second hands a hand-made TOCRoot to the front page fragment's
 * onTOCLoaded and checks the pruned, sorted tree. The third feeds gzipped XML to TOCPullParser to
 * check which root each app code takes and which items become articles.
 */
package dk.galvidex.sundhed

import android.widget.ListView
import dk.galvidex.sundhed.app.activity.ArticleActivity
import dk.galvidex.sundhed.app.activity.MainActivity
import dk.galvidex.sundhed.app.activity.TOCActivity
import dk.galvidex.sundhed.app.fragment.FrontpageFragment
import dk.galvidex.sundhed.model.xmlobject.TOCItem
import dk.galvidex.sundhed.model.xmlobject.TOCRoot
import dk.galvidex.sundhed.service.parser.TOCPullParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import java.util.zip.ZipException

@RunWith(RobolectricTestRunner::class)
class TocTest {

    private fun mainActivityWithToc(): MainActivity {
        TestServer.pointAppAt(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val binding = activity.supportFragmentManager.fragments.filterIsInstance<FrontpageFragment>().single().binding
        // Only waits for list rows; the spot image may still be loading when this returns.
        TestServer.waitFor("the table of contents") { binding.frontpageTocList.childCount > 0 }
        return activity
    }

    /**
     * Reads titles from the adapter's items rather than from row views, so rows not on screen
     * count too.
     */
    private fun titles(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as TOCItem).navigationTitle }

    private fun tap(list: ListView, title: String) {
        // indexOf gives the first row with that title, or -1 when none matches.
        val position = titles(list).indexOf(title)
        list.performItemClick(list.adapter.getView(position, null, list), position, 0)
    }

    @Test
    fun browsesDownIntoACategoryOpensAnArticleAndClimbsBack() {
        val main = mainActivityWithToc()
        // The third front-page row is expected to open the "Sygdomme" level.
        main.supportFragmentManager.fragments.filterIsInstance<FrontpageFragment>().single().binding.frontpageTocList.getChildAt(2).performClick()
        val controller = Robolectric.buildActivity(TOCActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val activity = controller.get()
        val list = activity.findViewById<ListView>(R.id.toc_list)!!

        assertEquals("Sygdomme", activity.supportActionBar!!.title)
        assertEquals(listOf("Hjerte og kredsløb", "Lunger og luftveje", "Slidgigt", "Migræne", "Eksem", "Diabetes type 2"), titles(list))

        tap(list, "Lunger og luftveje")
        // The sub-level appears asynchronously, so the test polls the action bar title rather than
        // reading the list at once.
        TestServer.waitFor("the sub-level") { activity.supportActionBar!!.title == "Lunger og luftveje" }
        assertEquals(listOf("Astma", "Bronkitis", "Influenza"), titles(list))

        tap(list, "Astma")
        val article = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleActivity::class.java.name, article.component!!.className)
        assertEquals(1001, article.getIntExtra("id", 0))

        // The first Back is expected to stay in the same activity and refill the list with the six
        // items of the level above; the second, at the top, finishes it.
        activity.onBackPressed()
        TestServer.waitFor("the level above") { activity.supportActionBar!!.title == "Sygdomme" }
        assertEquals(6, list.adapter.count)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /**
     * Builds one TOCItem; leaving isArticle false makes it a category.
     */
    private fun item(structureId: Int, parentId: Int, sortorder: Int, title: String, isArticle: Boolean = false) = TOCItem().apply {
        setStructureId(structureId)
        setParentStructureId(parentId)
        setSortorder(sortorder)
        setNavigationTitle(title)
        setIsArticle(isArticle)
    }

    @Test
    fun loadingBuildsTheTreePrunesEmptyBranchesAndSortsItStably() {
        val main = mainActivityWithToc()
        // Trace: root 1 has B (sortorder 1) and A (2), giving B, A. A holds A-sub (3), A2 (2) and
        // A1 and A1b (both 1). A-sub-sub, a childless category, is expected to go, and then A-sub
        // with it. A1 and A1b tie and keep the order 7 then 8.
        val root = item(1, 0, 1, "Indhold")
        val toc = TOCRoot().apply {
            setRoot(root)
            listOf(root, item(2, 1, 2, "A"), item(3, 1, 1, "B"), item(4, 2, 3, "A-sub"), item(5, 4, 1, "A-sub-sub"),
                item(6, 2, 2, "A2", true), item(7, 2, 1, "A1", true), item(8, 2, 1, "A1b", true)
            ).forEach { tocItems.put(it.structureId, it) }
        }

        main.supportFragmentManager.fragments.filterIsInstance<FrontpageFragment>().single().onTOCLoaded(toc)
        // Compares identity, not equality, so the assertions below inspect the very objects built
        // here.
        TestServer.waitFor("the new table of contents") { main.toc === root }

        assertEquals(listOf("B", "A"), root.children.map { it.navigationTitle })
        // A-sub-sub has no children, and once it is gone neither has A-sub; categories stay.
        assertEquals(listOf("A1", "A1b", "A2"), root.children[1].children.map { it.navigationTitle })
        // B is a childless category too, yet it is expected to stay at the top level.
        assertTrue(root.children[0].children.isEmpty())
        assertSame(root.children[1], root.children[1].children[0].parent)
    }

    /**
     * use closes the GZIPOutputStream, which writes the gzip trailer, before toByteArray reads the
     * bytes.
     */
    private fun gzip(xml: String) = ByteArrayInputStream(ByteArrayOutputStream().also { out ->
        GZIPOutputStream(out).use { it.write(xml.toByteArray()) }
    }.toByteArray())

    @Test
    fun thePullParserTakesTheRootOfItsAppTypeAndMarksArticlesFromGzipOnly() {
        fun tocItem(id: Int, parent: Int, type: Int) =
            "<TocItem><StructureID>$id</StructureID><PageID>${id + 100}</PageID><Sortorder>1</Sortorder>" +
                "<ParentStructureID>$parent</ParentStructureID><NavigationTitle>T$id</NavigationTitle><PageTypeID>$type</PageTypeID></TocItem>"
        // Items 1 and 2 are roots (parent 0) with PageTypeID 28 and 29. Item 3 (26) and item 5
        // (30) sit under 1, and item 4 (27) under 2. PageID is id + 100, so item 3 carries 103.
        val xml = "<ArrayOfTocItem>" + tocItem(1, 0, 28) + tocItem(2, 0, 29) + tocItem(3, 1, 26) +
            tocItem(4, 2, 27) + tocItem(5, 1, 30) + "</ArrayOfTocItem>"

        // For "ph" the root is expected to be item 1, for "lh" item 2. Only items 3 and 4 are
        // expected to be articles.
        val ph = TOCPullParser("ph").apply { parse(gzip(xml)) }.result
        assertEquals(1, ph.root!!.structureId)
        assertEquals(listOf(false, false, true, true, false), (1..5).map { ph.tocItems[it].isArticle })
        assertEquals(103, ph.tocItems[3].pageId)
        assertEquals(2, TOCPullParser("lh").apply { parse(gzip(xml)) }.result.root!!.structureId)

        // Ungzipped input must throw ZipException. Any other exception fails the test, and a parse
        // that succeeds reaches the AssertionError, which the catch does not swallow.
        try {
            TOCPullParser("ph").parse(ByteArrayInputStream(xml.toByteArray()))
            throw AssertionError("plain XML was parsed")
        } catch (expected: ZipException) {
        }
    }
}
