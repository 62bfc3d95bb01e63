/*
 * Shows a front page made of a featured spot (headline, text, image linking to an article) above a
 * list of top-level TOC categories, each opening the TOC screen. onResume and pull-to-refresh call
 * loadFrontpage, which starts XML fetches for the spot and, if the host has not loaded it yet, the
 * TOC. The parsers report back through the listener callbacks implemented here. A downloaded TOC
 * is rebuilt into a tree on a background task and stored on the host activity, which acts as the
 * shared cache. onFrontpageLoaded hides the progress bar and reveals the layout once spot and list
 * are ready.
 */
package dk.galvidex.sundhed.app.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import dk.galvidex.patienthaandbogen.R
import dk.galvidex.sundhed.app.activity.ArticleActivity
import dk.galvidex.sundhed.app.activity.TOCActivity
import dk.galvidex.sundhed.databinding.FragmentFrontpageBinding
import dk.galvidex.sundhed.extensions.android.gone
import dk.galvidex.sundhed.extensions.android.isGone
import dk.galvidex.sundhed.extensions.android.visible
import dk.galvidex.sundhed.helper.FrontpageObserver
import dk.galvidex.sundhed.model.xmlobject.FrontpageSpot
import dk.galvidex.sundhed.model.xmlobject.TOCItem
import dk.galvidex.sundhed.model.xmlobject.TOCRoot
import dk.galvidex.sundhed.service.AppInfo
import dk.galvidex.sundhed.service.parser.XMLFrontpageSpotParser
import dk.galvidex.sundhed.service.parser.XMLTOCParser
import dk.galvidex.sundhed.service.parser.XMLTOCParserListener
import dk.galvidex.sundhed.tools.AnimationHandler
import dk.galvidex.sundhed.tools.FontHandler

class FrontpageFragment : Fragment(), XMLFrontpageSpotParser.XMLFrontpageSpotParserListener, XMLTOCParserListener {

    /**
     * Inflated once per fragment instance on first access, so the view getters below always return
     * views from that same binding, even when read before onCreateView.
     */
    val binding: FragmentFrontpageBinding by lazy { FragmentFrontpageBinding.inflate(layoutInflater) }

    val mFrontpageLayout: LinearLayout get() = binding.frontpageLayout
    private val mFrontpageSpotHeadline: TextView get() = binding.frontpageSpotTextHeadline
    private val mFrontpageSpotText: TextView get() = binding.frontpageSpotTextBody
    private val mFrontpageSpotImage: ImageView get() = binding.frontpageSpotImage
    private val mFrontpageProgressbar: ProgressBar get() = binding.frontpageSpotProgressbar
    val refreshLayout: SwipeRefreshLayout get() = binding.frontpageRefresh
    private val mTVTocHeadline: TextView get() = binding.frontpageTocHeadline
    val mTocList: LinearLayout get() = binding.frontpageTocList
    private val mFrontpageSpotLayout: View get() = binding.frontpageSpotLayout

    // Spot related
    private var  mFrontPageSpot: FrontpageSpot? = null
    private var mFrontpageSpotParser: XMLFrontpageSpotParser? = null
    // TOC parsings
    private var mTocParser: XMLTOCParser? = null
    /**
     * Holds the background task that builds the TOC tree, so onDetach can cancel it.
     */
    private var mTocTask: AsyncTask<TOCRoot?, Void?, Void?>? = null
    /**
     * The host activity when it implements FrontpageFragmentListener. It holds the processed TOC
     * between loads; otherwise this stays null and the TOC is never fetched or shown.
     */
    private var mListener: FrontpageFragmentListener? = null

    /**
     * Lets the parsers check that the host activity exists and is not finishing.
     */
    override fun isActivityRunning(): Boolean =
        activity != null && !this.requireActivity().isFinishing

    /**
     * Implemented by the host activity to keep the processed TOC root across fragment instances.
     */
    interface FrontpageFragmentListener {
        var toc: TOCItem?
        fun didLoadToc(): Boolean
    }

    /**
     * Guards against unusable spot dimensions before handing the image to Glide. The TOC list is
     * also checked, so the page is revealed only when the category list is already filled.
     */
    private fun loadFrontPageImage() {
        val activity = activity ?: return

        // The screen width is read once and cached in the companion object for all later
        // instances.
        if (sScreenWidth == null) {
            val display = this.requireActivity().windowManager.defaultDisplay
            val size = Point()
            display.getSize(size)
            sScreenWidth = size.x
        }
        var screenWidth = sScreenWidth!!
        // A non-positive reported width falls back to 800.
        if (screenWidth <= 0) {
            sScreenWidth = 800
            screenWidth = sScreenWidth!!
        }
        val originalWidth = mFrontPageSpot!!.width.toFloat()
        val originalHeight = mFrontPageSpot!!.height.toFloat()
        // Example: screen 1080 and spot 540x300 give ratio 2, scaled 1080x600, and dims [100,
        // 100], so loading proceeds. A spot width of 0 makes the ratio infinite and the scaled
        // width NaN; a height of 0 gives 0. Either case skips Glide and reveals the page directly.
        val ratio = screenWidth / originalWidth
        val scaledWidth = originalWidth * ratio
        val scaledHeight = originalHeight * ratio

        val maxSide = 100f
        val dims = floatArrayOf(
            minOf(maxSide, scaledWidth),
            minOf(maxSide, scaledHeight)
        )
        if (dims[0] <= 0 || dims[1] <= 0 || dims[0].isNaN() || dims[1].isNaN()) {
            onFrontpageLoaded()
            return
        }

        // The image URL is the base URL plus the spot's relative media path.
        Glide.with(this)
            .load(AppInfo.getBaseUrl(activity).plus(mFrontPageSpot?.mediaRelativePath))
            .listener(object : RequestListener<Drawable?> {
                // Returning false lets Glide go on with its default handling, so on success it
                // still places the drawable into the image view.
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                    if (mTocList.childCount > 0) onFrontpageLoaded()
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    if (mTocList.childCount > 0) onFrontpageLoaded()
                    return false
                }
            })
            .centerInside()
            .into(mFrontpageSpotImage)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registers with FrontpageObserver so its notifyReload() can reach this fragment.
        if (activity is FrontpageFragmentListener) mListener = activity as FrontpageFragmentListener
        FrontpageObserver.setFrontpageFragment(this)
    }

    override fun onConnectionException(message: String) {
        onErrorHandling(message)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Mark the headlines as accessibility headings
        ViewCompat.setAccessibilityHeading(mFrontpageSpotHeadline, true)
        ViewCompat.setAccessibilityHeading(mTVTocHeadline, true)

        mTVTocHeadline.typeface = FontHandler.light(context)
        mFrontpageSpotHeadline.typeface = FontHandler.light(context)
        mFrontpageSpotText.typeface = FontHandler.light(context)

        // Pull-to-refresh reloads the spot and TOC.
        refreshLayout.setOnRefreshListener {
            refreshFrontpage()
        }

        return binding.root
    }

    private fun refreshFrontpage() {
        reload()
    }

    /**
     * Fetches spot and TOC again; pull-to-refresh and FrontpageObserver.notifyReload() land here.
     */
    fun reload() {
        // Clearing the listener's toc before fetching again discards the cached tree.
        if (!isAdded) return
        mListener?.toc = null
        loadFrontpage()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Cancels pending spot and TOC fetches and the tree-building task, then unregisters from
        // the host and the observer.
        mFrontpageSpotParser?.cancelAsync()
        mTocParser?.cancelAsync()
        mTocTask?.cancel(true)
        mListener = null
        FrontpageObserver.setFrontpageFragment(null)
    }

    /**
     * Posted to the UI thread so the spinner can be stopped and a toast shown whichever thread
     * reports the error.
     */
    private fun onErrorHandling(message: String) {
        activity ?: return
        requireActivity().runOnUiThread {
            refreshLayout.post {
                refreshLayout.isRefreshing = false
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onErrorLoadingResult() {
        val context = this.context ?: return
        Toast.makeText(context, R.string.error_loading_result_frontpage, Toast.LENGTH_LONG).show()
    }

    // region After loaded
    private fun onFrontpageLoaded() {
        // The fade-in runs only when the layout was hidden, so a repeat call simply leaves it
        // visible.
        mFrontpageProgressbar.gone()
        if (mFrontpageLayout.isGone) AnimationHandler.fadeInView(mFrontpageLayout)
        mFrontpageLayout.visible()
    }
    // endregion

    // region XMLFrontpageSpotParserListener
    override fun onFrontpageSpotLoaded(frontpageSpot: FrontpageSpot) {
        // A loaded spot ends the pull-to-refresh spinner and replaces the cached spot before it is
        // shown.
        refreshLayout.isRefreshing = false
        mFrontPageSpot = frontpageSpot
        populateFrontpageSpot()
    }

    override fun onResume() {
        super.onResume()

        if (!isAdded || activity == null) {
            return
        }

        // If we already have image and toc
        // then onFrontpageLoaded is called,
        // else we show the progress bar.
        // The data is fetched in both cases.
        if (mFrontpageSpotImage.drawable == null || mTocList.childCount == 0) {
            mFrontpageProgressbar.visible()
            mFrontpageLayout.gone()
        } else onFrontpageLoaded()

        loadFrontpage()
    }

    private fun loadFrontpage() {
        requireActivity().runOnUiThread {
            val spotContext = requireActivity()
            val spotParser = XMLFrontpageSpotParser(spotContext, this)
            val spotAppType = spotContext.resources.getString(R.string.app_type)
            // The endpoint depends on the app_type string resource: "ph" and "lh" get their own
            // paths, and anything else gets the bare path.
            val spotPath = if (spotAppType.equals("ph", ignoreCase = true)) "CurrentFrontpageSpot/0/1"
            else if (spotAppType.equals("lh", ignoreCase = true)) "CurrentFrontpageSpot/1/0"
            else "CurrentFrontpageSpot/"
            val spotUrl = AppInfo.getBaseUrl(spotContext) + "/Services/rcs/" + spotPath
            val spotTask = spotParser.FetchXMLAsync(spotUrl)
            // The task is stored on the parser so cancelAsync in onDetach can stop it.
            spotParser.mAsync = spotTask
            spotTask.execute()
            mFrontpageSpotParser = spotParser

            // Get data for toc if need
            if (mListener != null && !mListener!!.didLoadToc()) {
                val tocActivity = requireActivity()
                val tocParser = XMLTOCParser(tocActivity, this)
                val tocAppType = tocParser.appType
                val tocPath = if (tocAppType.equals("ph", ignoreCase = true)) "gettoc/ph"
                else if (tocAppType.equals("lh", ignoreCase = true)) "gettoc/lh"
                else "gettoc/"
                val tocUrl = AppInfo.getBaseUrl(tocActivity) + "/Services/rcs/" + tocPath
                val tocTask = tocParser.FetchXMLISAsync(tocUrl)
                tocParser.mISAsync = tocTask
                tocTask.execute()
                mTocParser = tocParser
            }

            // Fills the views at once from the spot and TOC already held, before the new fetches
            // return.
            populateFrontpageSpot()
            populateToc()
        }
    }

    override fun onTOCLoaded(toc: TOCRoot) {
        // The spinner is stopped even if the fragment is no longer attached.
        refreshLayout.isRefreshing = false
        if (activity == null || !isAdded) return

        mTocTask = @SuppressLint("StaticFieldLeak") object : AsyncTask<TOCRoot?, Void?, Void?>() {
            override fun doInBackground(vararg params: TOCRoot?): Void? {
                if (params[0] == null) return null

                // Process toc items to hierarchy!
                val tocRoot = params[0]
                val tocItemsCount = tocRoot!!.tocItems.size()

                // First we add children
                for (i in 0 until tocItemsCount) {
                    val tocItem: TOCItem = tocRoot.tocItems.valueAt(i)
                    val tocParent: TOCItem? = tocRoot.tocItems[tocItem.parentStructureId]
                    if (tocParent != null) {
                        tocParent.addChild(tocItem)
                        if (tocParent !== tocRoot.root) tocItem.parent = tocParent
                    }
                }

                // Then delete all items which are not articles and contain no children
                var removedItems: Int
                // Removing an empty non-article item can leave its parent empty too, so passes
                // repeat until one removes nothing. Example: in A > B > C where only C is a
                // non-article leaf, C goes first, then B once it is empty. A stays because it has
                // no parent reference. A removed item's parent is set to null, so it is not
                // counted again.
                do {
                    removedItems = 0
                    for (i in 0 until tocItemsCount) {
                        val tocItem: TOCItem = tocRoot.tocItems.valueAt(i)
                        if (tocItem.parent != null && !tocItem.isArticle
                            && tocItem.children.isEmpty()
                        ) {
                            tocItem.parent!!.children.remove(tocItem)
                            tocItem.parent = null
                            removedItems += 1
                        }
                    }
                } while (removedItems > 0)

                // Sort the children recursively
                if (tocRoot.root != null) tocRoot.root!!.sortChildrenRecursively()
                // The tree is stored on the host from the background thread. publishProgress then
                // runs populateToc on the UI thread unless the task was cancelled.
                mListener?.toc = tocRoot.root
                if (!isCancelled) publishProgress()
                return null
            }
            override fun onProgressUpdate(vararg values: Void?) {
                populateToc()
            }
        }.execute(toc)
    }

    override fun onURLException(message: String) {
        onErrorHandling(message)
    }

    override fun onXMLException(uri: String?) {
        // Reports the fixed text "FrontpageSpot" and ignores the URI.
        onErrorHandling("FrontpageSpot")
    }
    // endregion

    private fun populateFrontpageSpot() {
        if (mFrontPageSpot == null) return   
    
        mFrontpageSpotHeadline.text = mFrontPageSpot!!.spotTitle.trim()
        mFrontpageSpotText.text = mFrontPageSpot!!.spotContent.trim()

        // The spot links to normLinkPageID, or to footerLinkPageID when that is not positive. For
        // example, 0 and 42 give 42.
        var id: Int = mFrontPageSpot!!.normLinkPageID
        if (id <= 0) id = mFrontPageSpot!!.footerLinkPageID

        val linkPageId = id
        // The activity is captured when the spot is filled and used later by the click handler.
        val activity = activity
        mFrontpageSpotLayout
            .setOnClickListener {
                val intent = Intent(activity, ArticleActivity::class.java)
                intent.putExtra(ArticleActivity.INTENT_EXTRA_ID, linkPageId)
                startActivity(intent)
            }

        // Any exception from the image step is swallowed, so a bad image leaves the text and link
        // in place.
        try {
            loadFrontPageImage()
        } catch (e: Exception) {
            // A failing image load is ignored
        }
    }

    private fun populateToc() {
        // Shows nothing until the host reports the TOC as loaded.
        if (mListener == null || !mListener!!.didLoadToc()) return

        val root = mListener?.toc
        if (!isAdded) return
        activity ?: return

        // Populate toc linear layout with sorted root items:
        if (root?.children != null) {
            mTVTocHeadline.text = resources.getString(R.string.frontpage_content)
            // Existing rows are cleared so repeated calls do not duplicate categories.
            mTocList.removeAllViews()

            // All direct children of root are categories
            for (category: TOCItem in root.children) {
                val view = layoutInflater.inflate(R.layout.item_toc_category, mTocList, false)
                mTocList.addView(view)

                // A row layout without item_list_text fails with a NullPointerException naming the
                // missing ID.
                val categoryText = ViewBindings.findChildViewById<TextView>(view, R.id.item_list_text)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.item_list_text)
                    )
                val categoryLayout = view as LinearLayout
                categoryText.text = category.navigationTitle

                categoryLayout.setOnClickListener {
                    val activity = requireActivity()
                    val intent = Intent(activity, TOCActivity::class.java)
                    intent.putExtra("extra_toc_item", category)
                    activity.startActivity(intent)
                }
            }

            // The page is revealed as soon as the list is built, even while the spot image may
            // still be loading.
            onFrontpageLoaded()
        }
    }

    companion object {

        /**
         * Shared by every instance of this fragment and filled on the first image load.
         */
        private var sScreenWidth: Int? = null
    }
}
