/*
 * Shows the article results of a search, relying on SearchResultsFragmentAbs for the view,
 * container and callback. On view creation it sets its no-results text and registers its tag with
 * the callback as the ARTICLES fragment. Each content update rebuilds the article lists from
 * scratch.
 */
package dk.galvidex.sundhed.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import zenlevia.kotlin.logger.L
import dk.galvidex.patienthaandbogen.R
import dk.galvidex.sundhed.app.activity.SearchResultsActivity
import dk.galvidex.sundhed.model.SearchResultsArea

class ArticlesFragment : SearchResultsFragmentAbs() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Setting "no articles found"-text
        mNoResults?.text = resources.getString(R.string.articles_noResults)

        mCallback?.setFragTag(SearchResultsActivity.SearchFragmentType.ARTICLES, tag)

        return mView
    }

    /**
     * Clearing all added list views and adding again with new searchResults
     */
    override fun updateContentViews() {
        L.debug("ArticlesFragment", "Updating contentview")

        if (activity != null && mCallback?.searchResults != null) {
            // Old lists are removed first so repeated updates don't stack copies; super is still
            // called when this step is skipped.
            mContainer?.removeAllViews()
            addLists(SearchResultsArea.ArticleType.ARTICLE)
        }

        super.updateContentViews()
    }
}
