/*
 * Search tab for video results: it reuses the base layout, sets a video-specific empty message,
 * registers its tag with the activity as the VIDEOS tab, and rebuilds its lists from the MOVIE
 * results on every content update.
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

class VideosFragment : SearchResultsFragmentAbs() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        mNoResults?.let { it.text = resources.getString(R.string.videos_noResults) }

        mCallback?.let {
            it.setFragTag(SearchResultsActivity.SearchFragmentType.VIDEOS, tag)
        }

        return mView
    }

    override fun updateContentViews() {
        L.debug("VideosFragment", "Updating contentview")

        // The lists are rebuilt only when attached and results exist, but the base call always
        // runs to settle the progress bar and empty text.
        if (activity != null) {
            mCallback?.searchResults?.let {
                mContainer?.removeAllViews()
                addLists(SearchResultsArea.ArticleType.MOVIE)
            }
        }
        super.updateContentViews()
    }
}
