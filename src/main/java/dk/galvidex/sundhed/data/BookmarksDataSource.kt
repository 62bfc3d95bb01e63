/*
 * Stores bookmarks in a local SQLite table named bookmarks and reports results to a listener. Each
 * operation runs in its own AsyncTask: the database work happens in doInBackground, and the
 * listener is called from onPostExecute on the main thread. All tasks share the lazily opened
 * writable database and the column list in the companion. One cursor helper turns rows back into
 * Bookmark objects. The type is stored as its enum ordinal and restored by matching that ordinal.
 */
package dk.galvidex.sundhed.data

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.AsyncTask
import android.util.Log
import com.obnefen.sundhed.article.parser.models.ArticleType
import zenlevia.kotlin.logger.L
import dk.galvidex.sundhed.model.Bookmark

class BookmarksDataSource(
        val mCallback: BookmarksDataSourceListener,
        activity: Activity) {


    /**
     * Database instance and helper.
     */
    private val mHelper = BookmarksHelper(activity, "sundhed", null, 1)
    /**
     * Opened by the helper on first access, on whichever thread reads it first; getAllBookmarks
     * reads it while building its task.
     */
    val mDatabase: SQLiteDatabase by lazy {
        mHelper.writableDatabase
    }

    companion object {
        /**
         * createBookmarkFromCursor relies on this column order: index 0 is url, 1 is title and 2
         * is type.
         */
        val mColumns = arrayOf(Bookmark::url.name, Bookmark::title.name, Bookmark::type.name)

        private fun createBookmarkFromCursor(c: Cursor): Bookmark? {
            if (c.columnCount >= 2) {
                val url = c.getString(0)
                val title = c.getString(1)
                val typeIndex = c.getInt(2)
                // Maps the stored ordinal back to the enum, so 1 gives the second constant; an
                // ordinal with no matching constant makes first throw NoSuchElementException.
                val type = ArticleType.values().first { it.ordinal == typeIndex }


                return Bookmark(url, title, type)
            }

            return null
        }
    }

    fun close() {
        val startTime = System.currentTimeMillis()
        mHelper.close()
        val message = "Database closed. Time spent: ${System.currentTimeMillis() - startTime}ms"
        L.debug(BookmarksDataSource::class.java.simpleName, message)
    }

    fun getAllBookmarks() {
        GetAllBookmarksAsync(mCallback, mDatabase).execute()
    }

    interface BookmarksDataSourceListener {
        fun onBookmarksLoaded(bookmarks: List<Bookmark?>)
        fun onBookmarkInserted(bookmark: Bookmark)
        fun onBookmarkDeleted()
    }

    class GetAllBookmarksAsync(private val mCallback: BookmarksDataSourceListener, private val mDatabase: SQLiteDatabase) : AsyncTask<Void, Void?, List<Bookmark?>>() {

        /**
         * Reads all bookmarks sorted by title; any exception discards the rows already read, so
         * the listener gets an empty list instead of a partial one.
         */
        override fun doInBackground(vararg params: Void?): MutableList<Bookmark?> {
            val out = mutableListOf<Bookmark?>()
            try {
                val startTime = System.currentTimeMillis()
                val c = mDatabase.query("bookmarks", mColumns, null, null, null, null, Bookmark::title.name)
                val message = "${c.count} Bookmarks loaded. Time spent: ${System.currentTimeMillis() - startTime}ms"
                L.debug(GetAllBookmarksAsync::class.java.simpleName, message)


                if (c.moveToFirst()) {
                    while (!c.isAfterLast) {
                        // Entries can be null when the cursor has fewer than two columns.
                        out.add(createBookmarkFromCursor(c))
                        c.moveToNext()
                    }
                }
                c.close()
            } catch (e: Exception) {
                out.clear()
            }

            return out
        }

        override fun onPostExecute(result: List<Bookmark?>) {
            mCallback.onBookmarksLoaded(result)
        }
    }

    /**
     * Executed with one bookmark; stores it, then reads the row back by URL so the listener
     * receives the bookmark as stored.
     */
    class InsertBookmarkAsync(private val mCallback: BookmarksDataSourceListener, private val mDatabase: SQLiteDatabase) : AsyncTask<Bookmark?, Void?, Bookmark?>() {

        override fun doInBackground(vararg params: Bookmark?): Bookmark? {
            val article = params[0] ?: return null

            val values = ContentValues().apply {
                put(Bookmark::url.name, article.url)
                put(Bookmark::title.name, article.title)
                // Stored as the ordinal, which createBookmarkFromCursor decodes.
                put(Bookmark::type.name, article.type.ordinal)
            }

            val startTime = System.currentTimeMillis()
            try {
                mDatabase.insert("bookmarks", null, values)
            } catch (e: Exception) {
                L.debug(InsertBookmarkAsync::class.java.simpleName, "SQL error: ${e.message}")
                // Once the task is cancelled, AsyncTask skips onPostExecute, so the listener is
                // not told about a failed insert.
                cancel(true)
                return null
            }

            val c = mDatabase.query("bookmarks", mColumns, "${Bookmark::url.name} = ?", arrayOf(article.url), null, null, null)
            L.debug(InsertBookmarkAsync::class.java.simpleName, "Bookmark inserted (URL: ${article.url}). Time spent: ${System.currentTimeMillis() - startTime}ms")


            if (c != null && !c.isClosed) {
                try {
                    c.moveToFirst()
                    val bookmark = createBookmarkFromCursor(c)
                    c.close()

                    return bookmark
                } catch (e: IllegalStateException) {
                    Log.e("SQL error", "", e)
                }
            }
            return null
        }

        /**
         * A null result, from no bookmark being passed or no row being read back, produces no
         * callback.
         */
        override fun onPostExecute(result: Bookmark?) {
            if (result != null) {
                mCallback.onBookmarkInserted(result)
            }
        }

    }

    /**
     * Executed with one bookmark; removes every row whose URL equals that bookmark's URL.
     */
    class DeleteBookmarkAsync(private val mCallback: BookmarksDataSourceListener, private val mDatabase: SQLiteDatabase) : AsyncTask<Bookmark?, Void?, Boolean>() {

        override fun doInBackground(vararg params: Bookmark?): Boolean {
            val bookmark = params[0] ?: return false

            val url = bookmark.url
            val startTime = System.currentTimeMillis()

            val result = mDatabase.delete("bookmarks", "${Bookmark::url.name} = ?", arrayOf(url))
            L.debug(DeleteBookmarkAsync::class.java.simpleName, "Bookmark deleted (ID: $url). Time spent: ${System.currentTimeMillis() - startTime}ms")
            // Counts as success only when exactly one row was removed; 0 rows, or 2 rows sharing a
            // URL, give false and no onBookmarkDeleted callback.
            return (result == 1)
        }

        override fun onPostExecute(result: Boolean) {
            if (result) {
                mCallback.onBookmarkDeleted()
            }
        }


    }


}
