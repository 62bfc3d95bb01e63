/*
 * Base for search-result tabs that show the activity's search results grouped by area in one
 * scrolling container. The hosting activity, reached through mCallback, owns the results map.
 * While that map is null the tab shows a progress bar. Once results exist, a subclass rebuilds the
 * container with addLists and then calls updateContentViews, which fades out the progress bar and
 * shows either the result blocks or the no-results text. That choice depends only on whether the
 * container holds child views, so lists must be added before updateContentViews runs.
 */
package dk.galvidex.sundhed.app.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

import zenlevia.kotlin.logger.L

import dk.galvidex.patienthaandbogen.R
import dk.galvidex.sundhed.app.activity.ArticleActivity
import dk.galvidex.sundhed.app.activity.MoreSearchResultsActivity
import dk.galvidex.sundhed.app.activity.SearchResultsActivity
import dk.galvidex.sundhed.app.adapter.articleTypeToIcon
import dk.galvidex.sundhed.databinding.ItemListItemBinding
import dk.galvidex.sundhed.databinding.ItemSearchListBinding
import dk.galvidex.sundhed.extensions.android.gone
import dk.galvidex.sundhed.extensions.android.isGone
import dk.galvidex.sundhed.extensions.android.visible
import dk.galvidex.sundhed.model.SearchResultsArea
import dk.galvidex.sundhed.tools.AnimationHandler

abstract class SearchResultsFragmentAbs : Fragment() {
    /**
     * Implemented by the hosting activity: it supplies results keyed by article type (null until a
     * search has finished) and records each tab's fragment tag by tab type.
     */
    interface SearchResultsFragmentListener {
        val searchResults: Map<SearchResultsArea.ArticleType, List<SearchResultsArea>>?
        fun setFragTag(
            type: SearchResultsActivity.SearchFragmentType,
            tag: String?
        )
    }

    /**
     * Stays null when the activity does not implement the listener, so every use goes through a
     * safe call and onCreateView then falls back to startLoad.
     */
    protected var mCallback: SearchResultsFragmentListener? = null
    protected var mView: View? = null
    protected var mContainer: LinearLayout? = null
    protected var mNoResults: TextView? = null
    protected var mProgressBar: ProgressBar? = null

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            // A failed cast is caught and only logged, leaving mCallback null instead of failing
            // the attach.
            mCallback = activity as SearchResultsFragmentListener
        }catch (e: Exception){
            e.printStackTrace();
            val simpleName: String = activity.javaClass.simpleName
            Log.d(simpleName, simpleName + " must implement " + SearchResultsFragmentListener::class.java.simpleName + "!")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root is kept in mView because this method returns null, so a subclass that calls
        // super must return mView itself.
        mView = inflater.inflate(R.layout.fragment_search, container, false)

        mContainer = mView!!.findViewById(R.id.search_container)
        mNoResults = mView!!.findViewById(R.id.search_noResults)
        mProgressBar = mView!!.findViewById(R.id.search_progressbar)

        // No results yet means the search is still running, so the spinner is shown; otherwise
        // content is built at once, which in a subclass runs its overridden updateContentViews.
        if (mCallback?.searchResults == null) {
            this.startLoad()
        } else {
            updateContentViews()
        }
        return null
    }

    /**
     * Hides both content views and shows the progress bar, fading it in only when it was gone so a
     * bar already on screen does not restart its animation.
     */
    fun startLoad() {
        mContainer?.gone()
        mNoResults?.gone()
        mProgressBar?.also {
            if (it.isGone) {
                AnimationHandler.fadeInView(mProgressBar)
            }
            mProgressBar?.visible()
        }
    }

    open fun updateContentViews() {
        mProgressBar?.also {
            // Only a visible bar gets the 300 ms fade; an invisible or gone bar is set gone
            // immediately.
            if (it.visibility == View.VISIBLE) {
                // Fade the progress bar out and hide it once the animation ends
                val animation: Animation = AlphaAnimation(1.0f, 0.0f)
                animation.duration = 300L
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}

                    override fun onAnimationEnd(animation: Animation) {
                        it.gone()
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                it.startAnimation(animation)
            } else {
                it.gone()
            }
        }

        // An empty container, for example when every area had null or empty results and addLists
        // added nothing, counts as no results; each view fades in only if it was gone.
        if (mContainer?.childCount == 0) {
            mNoResults?.also {
                if (it.isGone) {
                    AnimationHandler.fadeInView(mNoResults)
                }
                mNoResults?.visible()
            }
            mContainer?.gone()
        } else {
            mContainer?.also {
                if (it.isGone) {
                    AnimationHandler.fadeInView(mContainer)
                }
                mContainer?.visible()
            }
            mNoResults?.gone()
        }
    }

    /**
     * Drops the result blocks of an earlier search.
     */
    fun removeResults() {
        mContainer?.removeAllViews()
    }

    /**
     * Appends one block per area of the given type without clearing mContainer, so callers remove
     * old blocks first; does nothing when the fragment is detached or the type has no results.
     */
    protected fun addLists(type: SearchResultsArea.ArticleType) {
        val activity = activity ?: return
        mCallback?.searchResults?.get(type)?.let { areas ->
            val inflater = LayoutInflater.from(activity)
            for (area in areas) {
                // Areas with null or empty result lists get no block at all.
                if (!area.searchResults.isNullOrEmpty()) {
                    L.debug(
                        "SearchResultsFragmentAbs",
                        "Adding list for area $area first item: ${area.searchResults!![0].linkText}"
                    )

                    ItemSearchListBinding.inflate(inflater, mContainer, false).let {
                        it.itemSearchListHeadline.text = area.area
                        ViewCompat.setAccessibilityHeading(it.itemSearchListHeadline, true)

                        area.searchResults.let { results ->
                            it.itemSearchListMore.contentDescription = "Vis alle ${results.size} søgeresultater for ${area.area}"
                            // Each block lists at most five rows: 12 results show the first 5 plus
                            // a more link labelled with 12 that opens MoreSearchResultsActivity
                            // with the whole area, while 3 results show 3 rows and hide the link.
                            val numItems =
                                if (results.size > 5) {
                                    it.itemSearchListMore.visible()
                                    it.itemSearchListMore.text = activity.getString(R.string.search_more, results.size)
                                    it.itemSearchListMore.setOnClickListener {
                                        val intent = Intent(activity, MoreSearchResultsActivity::class.java)
                                        intent.putExtra("area", area)
                                        startActivity(intent)
                                    }
                                    5
                                } else {
                                    it.itemSearchListMore.gone()
                                    results.size
                                }
                            for (i in 0 until numItems) {
                                val item = results[i]

                                ItemListItemBinding.inflate(inflater, it.root).also {
                                        child ->
                                            val icon = area.articleTypeToIcon()
                                            if (icon == null) {
                                                child.itemListIcon.setImageDrawable(null)
                                            } else {
                                                child.itemListIcon.setImageResource(icon)
                                            }
                                            child.itemListText.text = item.linkText
                                            // Tapping a row opens ArticleActivity with that
                                            // result's URL and the area's article type.
                                            child.root.setOnClickListener {
                                                val intent = Intent(this@SearchResultsFragmentAbs.activity, ArticleActivity::class.java)
                                                intent.putExtra(ArticleActivity.INTENT_EXTRA_URL, item.linkURL)
                                                intent.putExtra(ArticleActivity.INTENT_EXTRA_TYPE, area.articleType)
                                                startActivity(intent)
                                            }
                                            it.itemSearchListList.addView(child.root)
                                }
                            }
                        }

                        // mContainer is assigned in onCreateView, so addLists must only run after
                        // the view exists.
                        mContainer!!.addView(it.root)
                    }
                }
            }
        }
    }
}
