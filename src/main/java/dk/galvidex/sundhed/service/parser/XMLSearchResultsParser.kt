/*
 * Fetches search results for a query, parses the returned XML with Simple XML on a background
 * task, and hands grouped SearchResultsArea lists to the listener. loadSearchResults builds the
 * request URL and starts the fetch; the text passed to onXmlLoaded is parsed by
 * ParseSearchResultsAsync, whose result goes to createSearchResultObjects. When shouldMerge is set
 * a query runs twice, first for lh and then for ph, and lhResults, phResults and searchString
 * carry state between the two passes, so shouldMerge must be set before loadSearchResults is
 * called.
 */
package dk.galvidex.sundhed.service.parser

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.AsyncTask

import zenlevia.kotlin.logger.L

import dk.galvidex.patienthaandbogen.R
import dk.galvidex.sundhed.app.exception.SearchResultException
import dk.galvidex.sundhed.model.SearchResult
import dk.galvidex.sundhed.model.SearchResultsArea
import dk.galvidex.sundhed.model.xmlobject.SearchResults
import dk.galvidex.sundhed.service.AppInfo

import java.io.InputStream
import java.util.ArrayList
import java.util.Collections

import org.simpleframework.xml.core.Persister

class XMLSearchResultsParser(context: Context, listener: XMLSearchResultsParserListener) : XMLParser<XMLSearchResultsParserListener>(context, listener) {

    var searchString: String? = null
    var shouldMerge: Boolean = false
    /**
     * lhResults being null is what marks the first pass of a merged search; nothing in this class
     * sets it back to null.
     */
    var lhResults: ArrayList<SearchResultsArea>? = null
    var phResults: ArrayList<SearchResultsArea>? = null

    /**
     * Fetches the results for query, of this app's type, or of lh first when shouldMerge is set.
     */
    fun loadSearchResults(query: String) {
        searchString = query
        val appType = if (shouldMerge) "lh" else mContext.getString(R.string.app_type)
        // Example: query "a b" with shouldMerge gives the path
        // /Services/rcs/Search/a%20b/lh/false/10 after the base URL from AppInfo.
        val url = "${AppInfo.getBaseUrl(mContext)}/Services/rcs/Search/${Uri.encode(query)}/$appType/false/10"
        mAsync = FetchXMLAsync(url)
        mAsync!!.execute()
    }

    override fun onXmlISLoaded(xml: InputStream) {
    }

    override fun onXmlLoaded(xml: String) {
        ParseSearchResultsAsync().execute(xml)
    }

    @SuppressLint("StaticFieldLeak")
    inner class ParseSearchResultsAsync : AsyncTask<String, Void, SearchResults?>() {

        override fun onPostExecute(searchResults: SearchResults?) {
            L.debug(ParseSearchResultsAsync::class.java.simpleName, "onPostExecute")
            if (searchResults != null) {
                L.debug(ParseSearchResultsAsync::class.java.simpleName, "Parsing done.")
                // A SearchResultException from building the areas reports its message and then a
                // load error, so the listener gets both callbacks.
                try {
                    this@XMLSearchResultsParser.createSearchResultObjects(this@XMLSearchResultsParser, searchResults)
                } catch (e: SearchResultException) {
                    e.printStackTrace()
                    mCallback.onXMLException("Error: ${e.message}")
                    mCallback.onErrorLoadingResult()
                }

            } else {
                mCallback.onErrorLoadingResult()
            }
        }

        /**
         * Runs off the main thread; a parse failure is reported through onXMLException from this
         * thread, and the null return then makes onPostExecute call onErrorLoadingResult.
         */
        override fun doInBackground(vararg xml: String): SearchResults? {
            val xmlString = xml[0]
            if (xmlString != null) {
                L.debug(ParseSearchResultsAsync::class.java.simpleName, "Parsing... ")
                val serializer = Persister()
                try {
                    return serializer.read(SearchResults::class.java, xmlString)
                } catch (e: Exception) {
                    e.printStackTrace()
                    mCallback.onXMLException("SearchResults")
                }

            }
            return null
        }
    }

    @Throws(SearchResultException::class)
    private fun createSearchResultObjects(parser: XMLSearchResultsParser, searchResults: SearchResults) {
        val searches = searchResults.getAreaList()
        val createdResults: ArrayList<SearchResultsArea> = ArrayList()

        searches?.forEach { searchResultEntry ->
            val mySearchResults: MutableList<SearchResult> =
                    ArrayList()

            val areaName = searchResultEntry.getName()
            // The area's exact name picks its type; any name not listed becomes ARTICLE.
            val type = when (areaName) {
                "Animationer og videoer" -> SearchResultsArea.ArticleType.MOVIE
                "Tegning og foto", "Illustrationer" -> SearchResultsArea.ArticleType.IMAGE
                else -> SearchResultsArea.ArticleType.ARTICLE
            }

            // Texts and URLs are paired by index, so unequal counts abort the whole result set,
            // including areas already built.
            if (searchResultEntry.getLinkTextList().size != searchResultEntry.getLinkURLList().size) {
                throw SearchResultException("Number of link texts different from number of URLs")
            }

            for (i in 0 until searchResultEntry.getLinkTextList().size) {
                mySearchResults.add(SearchResult(
                        searchResultEntry.getLinkTextList()[i] as String,
                        searchResultEntry.getLinkURLList()[i] as String, searchResultEntry.getName())
                )
            }

            createdResults.add(SearchResultsArea(searchResultEntry.getName(), mySearchResults, type))
        }

        // Sorting uses SearchResultsArea's natural order.
        if (createdResults.size > 1) {
            Collections.sort(createdResults)
        }

        L.debug("XMLSearchResultsParser", "Search Result Objects created. Number of results: ${createdResults.size}")

        val shouldMerge = parser.shouldMerge
        val listener = parser.mCallback
        if (shouldMerge) {
            if (parser.lhResults == null) {
                // First pass holds the lh results; fetch the ph results to merge into them
                parser.lhResults = createdResults
                val url =
                        "${AppInfo.getBaseUrl(parser.mContext)}/Services/rcs/" +
                                        "Search/${Uri.encode(parser.searchString)}/ph/false/10"
                parser.mAsync = parser.FetchXMLAsync(url)
                parser.mAsync!!.execute()
            } else {
                // Example: lh areas [IMAGE A with 2 results, ARTICLE B] and ph areas [IMAGE C with
                // 3, ARTICLE D with 1, ARTICLE E with 2] give A with 5 results, B unchanged, and a
                // new Patientinformation area with 3 results.
                parser.phResults = createdResults
                L.debug("XMLSearchResultsParser", "Merging search results...")
                var patientInformationResults: MutableList<SearchResult>? = null
                for (searchResultsArea in parser.phResults!!) {
                    when (searchResultsArea.getArticleType()) {
                        SearchResultsArea.ArticleType.IMAGE, SearchResultsArea.ArticleType.MOVIE -> {
                            var merged = false
                            // Image and movie results join the first lh area of the same type; a
                            // new area is appended only when lh has none.
                            for (lhArea in parser.lhResults!!) {
                                if (lhArea.getArticleType() == searchResultsArea.getArticleType()) {
                                    lhArea.getSearchResults().addAll(searchResultsArea.getSearchResults())
                                    merged = true
                                    break
                                }
                            }
                            if (!merged) {
                                parser.lhResults!!.add(SearchResultsArea(searchResultsArea.getArea(), searchResultsArea.getSearchResults(), searchResultsArea.getArticleType()))
                            }
                        }
                        SearchResultsArea.ArticleType.ARTICLE -> {
                            // All ph article areas are pooled into one Patientinformation area,
                            // created on the first ARTICLE area and appended after the lh areas.
                            if (patientInformationResults == null) {
                                patientInformationResults = ArrayList()
                                parser.lhResults!!.add(SearchResultsArea("Patientinformation", patientInformationResults, SearchResultsArea.ArticleType.ARTICLE))
                            }
                            patientInformationResults.addAll(searchResultsArea.searchResults!!)
                        }
                        // Areas with no type are dropped.
                        null -> {
                        }
                    }
                }
                // The pooled list is sorted once every ph area has been added.
                patientInformationResults?.sort()
                // The listener receives the lh list, now holding the merged ph results.
                listener.onSearchResultsLoaded(parser.lhResults)
            }
        } else {
            // Without merging, the areas of the single fetch go straight to the listener.
            listener.onSearchResultsLoaded(createdResults)
        }
    }
}
