/*
 * Shows saved bookmarks in a list, opens one on tap and deletes one after a confirm dialog on long
 * press. BookmarksDataSource loads and deletes, and reports back through the listener methods; the
 * delete and insert callbacks ask for the full list again, which onBookmarksLoaded puts into the
 * adapter. The view is built in onCreateView and the list is requested on each onResume. The data
 * source is closed in onDestroy or when the view is rebuilt.
 */
package dk.galvidex.sundhed.app.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import dk.galvidex.patienthaandbogen.R
import dk.galvidex.sundhed.app.activity.ArticleActivity
import dk.galvidex.sundhed.app.adapter.BookmarksAdapter
import dk.galvidex.sundhed.data.BookmarksDataSource
import dk.galvidex.sundhed.model.Bookmark
import dk.galvidex.sundhed.service.AppInfo
import dk.galvidex.sundhed.tools.AnimationHandler

open class BookmarksFragment : Fragment(), BookmarksDataSource.BookmarksDataSourceListener {
    /**
     * All are null until onCreateView runs, and the methods below use !! on them, so they expect
     * the view to exist.
     */
    var mAdapter: BookmarksAdapter? = null
    var mDatasource: BookmarksDataSource? = null
    var mBookmarksList: ListView? = null
    var mProgressBar: ProgressBar? = null
    var mNoResults: TextView? = null
    var mView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.fragment_bookmarks, container, false)

        mNoResults = mView!!.findViewById(R.id.bookmarks_noResults)
        mProgressBar = mView!!.findViewById(R.id.bookmarks_progressBar)
        mBookmarksList = mView!!.findViewById(R.id.bookmarks_list)

        // Resource 0 is passed because getView inflates its own row layout.
        mAdapter = BookmarksAdapter(requireActivity(), 0)
        mBookmarksList!!.adapter = mAdapter

        // On simple item click
        mBookmarksList!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val bookmark = mAdapter!!.getItem(position)
            if (bookmark != null) {
                val intent = Intent(activity, ArticleActivity::class.java).apply {
                    // The bookmark's url is appended to the base url from AppInfo to form the
                    // address given to ArticleActivity.
                    putExtra(ArticleActivity.INTENT_EXTRA_URL, AppInfo.getBaseUrl(requireContext()) + bookmark.url)
                    putExtra(ArticleActivity.INTENT_EXTRA_TYPE, bookmark.type)
                }
                startActivity(intent)
            }
        }

        // On longclick spawn confirm-delete-dialog
        mBookmarksList!!.onItemLongClickListener = AdapterView.OnItemLongClickListener { _, _, position, _ ->

            val bookmark = mAdapter!!.getItem(position)

            val res = resources
            val dialogTitle = res.getString(R.string.bookmark_title)
            // The bookmark title fills the placeholder in the confirm text; a null item at this
            // position throws here.
            val dialogText = String.format(res.getString(R.string.bookmarks_confirmDeleteText), bookmark!!.title)
            val textYes = res.getString(R.string.bookmarks_confirmDeleteYes)
            val textNo = res.getString(R.string.bookmarks_confirmDeleteNo)

            val builder = AlertDialog.Builder(requireActivity())
            builder.apply {
                setTitle(dialogTitle)
                setMessage(dialogText)
                setPositiveButton(textYes){ _,_ ->
                    val datasource = mDatasource!!
                    // Only the Yes button deletes, by handing the chosen bookmark to a delete task
                    // built from the data source's callback and database.
                    BookmarksDataSource.DeleteBookmarkAsync(datasource.mCallback, datasource.mDatabase)
                        .execute(bookmark)
                }
                setNegativeButton(textNo, null)
            }
            builder.show()

            // 'return false' makes it also trigger the item's onItemClick().
            true
        }

        // Created after the list is wired; the listeners read mDatasource only when an item is
        // pressed.
        // A rebuilt view closes the data source of the view before it.
        mDatasource?.close()
        // This fragment is the listener, so load, delete and insert results come back to the
        // methods below.
        mDatasource = BookmarksDataSource(this, requireActivity())

        return mView
    }

    override fun onResume() {
        super.onResume()
        // Stops when the fragment is no longer attached, so views and data source stay untouched.
        if (!isAdded) {
            return
        }

        // isEmpty != true also holds for a null adapter; only a known empty adapter shows the
        // spinner and hides the list and no-results text.
        if (mAdapter?.isEmpty != true) {
            mProgressBar!!.visibility = View.GONE
            mBookmarksList!!.visibility = View.VISIBLE
        } else {
            mProgressBar!!.visibility = View.VISIBLE
            mNoResults!!.visibility = View.GONE
            mBookmarksList!!.visibility = View.GONE
        }

        // This requests the bookmarks again; they arrive in onBookmarksLoaded.
        mDatasource?.getAllBookmarks()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDatasource?.close()
    }

    override fun onBookmarksLoaded(bookmarks: List<Bookmark?>) {
        // Drops a result that arrives while any view or the adapter is still unset.
        if (mAdapter == null || mProgressBar == null || mNoResults == null || mBookmarksList == null || bookmarks == null) {
            return
        }
        bookmarks.let { items ->
            mAdapter?.apply {
                clear()
                addAll(items)
                notifyDataSetChanged()
            }
        }

        mProgressBar!!.visibility = View.GONE

        if (mAdapter!!.isEmpty) {
            mNoResults!!.visibility = View.VISIBLE
        } else {
            mNoResults!!.visibility = View.GONE

            // Only a hidden list fades in. On first open the empty adapter makes onResume hide the
            // list, so it fades in when bookmarks arrive, while later resumes with data find it
            // visible and skip the fade.
            if (mBookmarksList!!.visibility == View.GONE) {
                AnimationHandler.fadeInView(mBookmarksList)
            }

            mBookmarksList!!.visibility = View.VISIBLE
        }
    }

    /**
     * Both change callbacks reload every bookmark instead of patching the adapter.
     */
    override fun onBookmarkDeleted() {
        mDatasource!!.getAllBookmarks()
    }

    override fun onBookmarkInserted(bookmark: Bookmark) {
        mDatasource!!.getAllBookmarks()
    }
}
