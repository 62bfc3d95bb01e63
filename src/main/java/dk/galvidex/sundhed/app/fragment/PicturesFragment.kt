/*
 * A SearchResultsFragmentAbs variant for pictures. It sets its own no-results text and registers
 * its tag with the callback as PICTURES. It builds its lists from IMAGE entries only.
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

class PicturesFragment : SearchResultsFragmentAbs() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        mNoResults?.text = resources.getString(R.string.pictures_noResults)
        mCallback?.setFragTag(SearchResultsActivity.SearchFragmentType.PICTURES, tag)

        return mView
    }

    override fun updateContentViews() {
        L.debug("PicturesFragment", "Updating contentview")
        // Without an activity or loaded results, the current views stay untouched, but the base
        // update below still runs.
        if (activity != null && mCallback?.searchResults != null) {
            // Clearing first keeps repeated updates from stacking duplicate lists.
            mContainer?.removeAllViews()

            addLists(SearchResultsArea.ArticleType.IMAGE)
        }

        super.updateContentViews()
    }
}
