/*
 * Tests bookmarking under Robolectric: adding and removing a bookmark from the article menu,
 * listing, opening and deleting bookmarks on the main screen's tab, and how the data source stores
 * types and deletes rows. Inserts, loads and deletes report back asynchronously to a listener, so
 * the Recorder logs those callbacks and the helpers wait on it.
 */
package dk.galvidex.sundhed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.MenuItemCompat
import com.obnefen.sundhed.article.parser.models.ArticleType
import dk.galvidex.sundhed.app.activity.ArticleActivity
import dk.galvidex.sundhed.app.activity.MainActivity
import dk.galvidex.sundhed.app.fragment.BookmarksFragment
import dk.galvidex.sundhed.data.BookmarksDataSource
import dk.galvidex.sundhed.model.Bookmark
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BookmarksTest {

    /** Records what the data source reports. */
    private class Recorder : BookmarksDataSource.BookmarksDataSourceListener {
        val calls = mutableListOf<String>()
        var loaded: List<Bookmark?>? = null
        override fun onBookmarksLoaded(bookmarks: List<Bookmark?>) { loaded = bookmarks; calls += "loaded" }
        override fun onBookmarkInserted(bookmark: Bookmark) { calls += "inserted ${bookmark.url}" }
        override fun onBookmarkDeleted() { calls += "deleted" }
    }

    /**
     * Each call opens a fresh data source, yet a later source reads the rows written by an earlier
     * one and by the article screen, so they all share stored data.
     */
    private fun dataSource(recorder: Recorder) = BookmarksDataSource(recorder, Robolectric.setupActivity(Activity::class.java))

    private fun insert(source: BookmarksDataSource, vararg bookmarks: Bookmark) {
        for (bookmark in bookmarks) {
            // The next insert starts only once this bookmark's "inserted" callback is the latest,
            // so rows go in strictly in the given order, duplicates included.
            BookmarksDataSource.InsertBookmarkAsync(source.mCallback, source.mDatabase).execute(bookmark)
            TestServer.waitFor("the insert") { (source.mCallback as Recorder).calls.lastOrNull() == "inserted ${bookmark.url}" }
        }
    }

    private fun load(source: BookmarksDataSource, recorder: Recorder): List<Bookmark?> {
        // Clearing the list first means the wait sees only this load's result.
        recorder.loaded = null
        source.getAllBookmarks()
        TestServer.waitFor("the bookmarks") { recorder.loaded != null }
        return recorder.loaded!!
    }

    @Test
    fun anArticleIsBookmarkedAndUnbookmarkedFromItsMenu() {
        TestServer.pointAppAt(RuntimeEnvironment.getApplication())
        // Article 1041 is "Lungerne", stored under an illustrations path.
        val intent = Intent(RuntimeEnvironment.getApplication(), ArticleActivity::class.java).putExtra("id", 1041)
        val activity = Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get()
        TestServer.waitFor("the article") { activity.supportActionBar!!.title == "Lungerne" }
        val item = shadowOf(activity).optionsMenu.findItem(R.id.menu_bookmark)
        // The bookmark item stays hidden until the page reports it has finished, which is
        // triggered here by calling onPageFinished by hand.
        assertFalse(item.isVisible)
        val webView = activity.findViewById<WebView>(R.id.article_view)!!
        webView.webViewClient.onPageFinished(webView, "file:///android_asset/")
        assertTrue(item.isVisible)

        // The first selection inserts the bookmark with its relative portal URL, its title and the
        // Image type, and switches the item's description to the remove wording.
        assertTrue(activity.onOptionsItemSelected(item))
        TestServer.waitFor("the insert toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.article_bookmark_inserted) }
        assertEquals("Artiklen er bogmærket, tryk for at fjerne bogmærket", MenuItemCompat.getContentDescription(item))
        val recorder = Recorder()
        assertEquals(listOf(Bookmark("/borger/patienthaandbogen/illustrationer/lungerne/", "Lungerne", ArticleType.Image)), load(dataSource(recorder), recorder))

        // A second selection deletes the bookmark and brings back the add wording.
        activity.onOptionsItemSelected(item)
        TestServer.waitFor("the delete toast") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.article_bookmark_deleted) }
        assertEquals("Tryk for at tilføje bogmærket", MenuItemCompat.getContentDescription(item))
        assertTrue(load(dataSource(recorder), recorder).isEmpty())
    }

    @Test
    fun theTabListsOpensAndDeletesBookmarks() {
        TestServer.pointAppAt(RuntimeEnvironment.getApplication())
        val recorder = Recorder()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<BookmarksFragment>().single()
        val list = fragment.requireView().findViewById<ListView>(R.id.bookmarks_list)!!
        val noResults = fragment.requireView().findViewById<View>(R.id.bookmarks_noResults)!!
        // With no bookmarks stored, the empty-list view shows.
        TestServer.waitFor("the empty list") { noResults.visibility == View.VISIBLE }

        insert(dataSource(recorder), Bookmark("/borger/patienthaandbogen/sygdomme/migraene/", "Migræne", ArticleType.Article),
            Bookmark("/borger/patienthaandbogen/animationer/inhalator/", "Sådan bruger du en inhalator", ArticleType.Movie),
            Bookmark("/borger/patienthaandbogen/sygdomme/astma/", "Astma", ArticleType.Article))
        // Pausing and resuming makes the tab read the bookmarks again.
        controller.pause().resume()
        TestServer.waitFor("the bookmarks") { list.adapter.count == 3 }

        val rows = (0 until 3).map { list.adapter.getView(it, null, list) }
        // Rows come out sorted by title rather than insertion order, each with its type's icon.
        assertEquals(listOf("Astma", "Migræne", "Sådan bruger du en inhalator"), rows.map { it.findViewById<TextView>(R.id.item_list_text)!!.text.toString() })
        assertEquals(listOf(R.drawable.type_article, R.drawable.type_article, R.drawable.type_movie),
            rows.map { shadowOf(it.findViewById<ImageView>(R.id.item_list_icon)!!.drawable).createdFromResId })
        assertEquals(View.GONE, noResults.visibility)

        // The clicked row opens the article screen with the base URL joined to the stored relative
        // path.
        list.performItemClick(rows[1], 1, 0)
        val open = shadowOf(controller.get()).nextStartedActivity
        assertEquals(TestServer.server.baseUrl() + "/borger/patienthaandbogen/sygdomme/migraene/", open.getStringExtra("url"))
        val article = Robolectric.buildActivity(ArticleActivity::class.java, open).setup().get()
        TestServer.waitFor("the bookmarked article") { article.supportActionBar!!.title == "Migræne" }

        // A long click asks for confirmation, naming the bookmark's title; confirming removes that
        // row and keeps the rest in order.
        list.onItemLongClickListener.onItemLongClick(list, rows[1], 1, 0)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(controller.get().getString(R.string.bookmarks_confirmDeleteText, "Migræne"), shadowOf(dialog).message)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestServer.waitFor("the shorter list") { list.adapter.count == 2 }
        assertEquals(listOf("Astma", "Sådan bruger du en inhalator"), (0 until 2).map { (list.adapter.getItem(it) as Bookmark).title })
    }

    @Test
    fun storesTypesByOrdinalAndDeletesOnlyWhatOneRowHeld() {
        val recorder = Recorder()
        val source = dataSource(recorder)
        // Image and Movie survive the round trip through their ordinals, and the repeated "/b/"
        // bookmark is stored twice.
        insert(source, Bookmark("/b/", "B", ArticleType.Image), Bookmark("/a/", "A", ArticleType.Movie), Bookmark("/b/", "B", ArticleType.Image))

        // Loads are ordered by title, so A comes first.
        assertEquals(listOf("A" to ArticleType.Movie, "B" to ArticleType.Image, "B" to ArticleType.Image), load(source, recorder).map { it!!.title to it.type })

        recorder.calls.clear()
        // Three deletes run: one "/b/" bookmark, a URL that was never stored, and "/a/".
        BookmarksDataSource.DeleteBookmarkAsync(recorder, source.mDatabase).execute(Bookmark("/b/", "B", ArticleType.Image))
        BookmarksDataSource.DeleteBookmarkAsync(recorder, source.mDatabase).execute(Bookmark("/unknown/", "U", ArticleType.Article))
        BookmarksDataSource.DeleteBookmarkAsync(recorder, source.mDatabase).execute(Bookmark("/a/", "A", ArticleType.Movie))
        TestServer.waitFor("the delete") { recorder.calls.isNotEmpty() }
        // When the first callback arrives it is the only one, a single "deleted".
        assertEquals(listOf("deleted"), recorder.calls)
        // No row is left, so the single "/b/" delete removed both identical rows.
        assertTrue(load(source, recorder).isEmpty())
    }
}
