package dk.galvidex.sundhed.app.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.ShareActionProvider
import androidx.core.view.MenuItemCompat

import com.obnefen.sundhed.article.parser.ArticleBuilderArguments
import com.obnefen.sundhed.article.parser.models.AppType
import com.obnefen.sundhed.article.parser.models.ArticleType
import com.obnefen.sundhed.repo.article.ArticleRepo
import com.obnefen.sundhed.repo.article.models.ArticleViewModel

import zenlevia.kotlin.logger.L
import zenlevia.kotlin.patterns.ExpectedFailed
import zenlevia.kotlin.patterns.ExpectedSuccess

import dk.galvidex.patienthaandbogen.R
import dk.galvidex.sundhed.app.impl.ArticleWebView
import dk.galvidex.sundhed.data.BookmarksDataSource
import dk.galvidex.sundhed.databinding.ActivityArticleBinding
import dk.galvidex.sundhed.extensions.android.BaseWebViewClient
import dk.galvidex.sundhed.extensions.android.gone
import dk.galvidex.sundhed.extensions.android.isGone
import dk.galvidex.sundhed.extensions.android.launchOnResumed
import dk.galvidex.sundhed.extensions.android.visible
import dk.galvidex.sundhed.model.Bookmark
import dk.galvidex.sundhed.service.AppInfo
import dk.galvidex.sundhed.tools.AnimationHandler

import java.util.regex.Pattern

import kotlin.math.roundToInt

import kotlinx.serialization.json.Json

import videowebview.VideoEnabledWebChromeClient

class ArticleActivity : BaseActivity(), BookmarksDataSource.BookmarksDataSourceListener,
    ArticleWebView.ArticleWebViewListener {
  private val mDataSource: BookmarksDataSource by lazy {
    BookmarksDataSource(this, this)
  }

  private var mZoomButton: ImageButton? = null
  private var mShowZoom = false
  private var isZooming = false
  private var mShareActionProvider: ShareActionProvider? = null
  private var mShareIntent: Intent? = null

  private var mContent: ArticleViewModel? = null
  private var mArticleProgressBar: ProgressBar? = null
  private var mBookmark: MenuItem? = null

  private val binding: ActivityArticleBinding by lazy { ActivityArticleBinding.inflate(layoutInflater) }
  private val mArticleWebView by lazy { binding.articleView }

  private val articleBuilder by lazy {
    ArticleBuilderArguments(
        getString(R.string.article_unknownLink),
        getString(R.string.article_updated),
        getString(R.string.article_first_header),
        getString(R.string.article_from_opposite_app),
        getString(R.string.article_contact),
        AppInfo.getBaseUrl(this),
        when (getString(R.string.app_type).equals("ph", ignoreCase = true)) {
          true -> AppType.PATIENT
          false -> AppType.HEALTHCARE
        },
        getString(R.string.could_not_show_video_in_app)
    )
  }

  private val template by lazy {
    try {
      assets.open("header_and_styles.html").bufferedReader().use { it.readText() }
    } catch (t: Throwable) {
      L.error("", "", t)
      null
    }
  }

  companion object {
    private const val TAG = "ArticleActivity"
    const val INTENT_EXTRA_ID = "id"
    const val INTENT_EXTRA_TYPE = "type"
    const val INTENT_EXTRA_URL = "url"
  }

  /**
   * Previously shown articles, the most recent first.
   */
  private val mBackStack = arrayListOf<ArticleViewModel>()
  /**
   * Override superclass back button function and add functionality to let the
   * user navigate back to previous articles. This is controlled by
   * 'mContent' and 'mBackStack'
   */
  override fun onKeyDown(
      keyCode: Int,
      event: KeyEvent
  ): Boolean {
    if (event.action == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK && mBackStack.firstOrNull() != null
      ) {
        mBackStack[0].let { previousContent ->
          mContent = previousContent
          loadContent()
          // The entry is removed only after it has been rendered, so the front of the stack is
          // always the next article to return to.
          mBackStack.removeAt(0)
        }

        return true
      }
    }

    return super.onKeyDown(
        keyCode,
        event
    )
  }

  /**
   * Saves the currently shown article, including its current progression,
   * together with the back stack.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    // The current scroll position is written into mContent first, so the saved JSON carries it.
    updateProgression()
    outState.putString("content", mContent?.let { Json.encodeToString(ArticleViewModel.serializer(), it) })
    outState.putSerializable("back", mBackStack)
    super.onSaveInstanceState(outState)
  }

  /**
   * Hides the article, shows the progress bar and fetches the article with the
   * given id from the remote service.
   */
  private fun loadArticle(id: String) {
    mArticleWebView.gone()
    // The fade runs only when the bar is hidden, so repeated loads don't restart it.
    if (mArticleProgressBar?.isGone == true) {
      AnimationHandler.fadeInView(mArticleProgressBar)
    }
    mArticleProgressBar?.visible()

    val baseUrl = AppInfo.getBaseUrl(this) + "/Services/rcs/"
    val repo = ArticleRepo(baseUrl)

    launchOnResumed {
      val builder = articleBuilder
      // If the template asset could not be read, articles are built with an empty template.
      val template = template ?: ""
      val result = with(repo) {
        getContentFor(
            builder,
            template,
            id
        )
      }

      when (result) {
        is ExpectedSuccess -> {
          mContent = result.value
          loadContent()
        }
        is ExpectedFailed -> {
          L.error("CoroutineScope", "failed with", result.error)
          onContentException(result.error.message)
        }

      }
    }
  }

  /**
   * Loads an article by its numeric id.
   */
  fun loadArticleFromId(id: Int) {
    L.debug(TAG, "Loading Article from ID ($id)...")
    // For example, id 42 requests "42/0".
    loadArticle("$id/0")
  }

  /**
   * Shows the loaded content and sets its title.
   */
  private fun loadContent() {
    mContent?.let {
      it.articleContent.pageTitle.let { pageTitle ->
        title = pageTitle
        supportActionBar?.setTitle(pageTitle)
      }
      initiateArticleView(it.htmlContent)
    }
  }

  private fun onContentException(msg: String?) {
    Toast.makeText(
        this,
        """
            ${getString(R.string.article_loading_problem)}
            $msg
            """.trimIndent(),
        Toast.LENGTH_SHORT
    ).show()
  }

  /**
   * Loads the article into webView, and enables share intent
   */
  private fun initiateArticleView(content: String) {
    mArticleWebView.loadDataWithBaseURL(
        "file:///android_asset/",
        content,
        "text/html",
        "UTF-8",
        null
    )

    /* Code to share article/chapter */
    val shareIntent = Intent(Intent.ACTION_SEND)
    shareIntent.putExtra(Intent.EXTRA_TEXT, AppInfo.getBaseUrl(this) + mContent?.articleContent?.portalUrl)


    // "ph" gets only a subject, "lh" also gets the editorial address, and any other app type gets
    // neither.
    when {
        resources.getString(R.string.app_type).equals("ph", ignoreCase = true) -> {
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.article_share_tip))
      }
      resources.getString(R.string.app_type).equals("lh", ignoreCase = true) -> {
        shareIntent.putExtra(
            Intent.EXTRA_EMAIL,
            arrayOf(resources.getString(R.string.article_share_redaktion_email))
        )
        shareIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            resources.getString(R.string.article_share_comment)
        )
      }
    }

    shareIntent.type = "text/plain"
    // The provider stays null until onCreateOptionsMenu has run, so an intent built earlier, as on
    // restore in onCreate, is kept for it.
    mShareIntent = shareIntent
    if (mShareActionProvider != null) {
      mShareActionProvider?.setShareIntent(shareIntent)
      mShareActionProvider?.setOnShareTargetSelectedListener(ShareActionProvider.OnShareTargetSelectedListener { source, intent -> false })
    }
  }

  override fun onBookmarksLoaded(result: List<Bookmark?>) {
    // Do nothing
  }

  override fun onBookmarkInserted(bookmark: Bookmark) {
    setBookmarkedMenuItem()
    val text = resources.getString(R.string.article_bookmark_inserted)
    L.debug(TAG, text)

    // The toast is posted to the UI thread because this callback comes from the data source.
    runOnUiThread {
      Toast.makeText(this, text, Toast.LENGTH_SHORT)
          .show()
    }
  }

  override fun onBookmarkDeleted() {
    setBookmarkedMenuItem()
    val text = resources.getString(R.string.article_bookmark_deleted)
    L.debug(TAG, text)

    runOnUiThread {
      Toast.makeText(this, text, Toast.LENGTH_SHORT)
        .show()
    }
  }

  /**
   * Stores the current scroll position relative to the total scrollable
   * height as the content's progression.
   */
  private fun updateProgression() {
    val contentHeight = mArticleWebView.contentHeight.toFloat()
    val scale = mArticleWebView.scale
    val webViewTotalHeight = (contentHeight * scale)

    val height = mArticleWebView.height
    val scrollY = mArticleWebView.scrollY
    val total = webViewTotalHeight - height
    // Progression is the scroll fraction of the scrollable height. For example, contentHeight 2000
    // at scale 1.5 is 3000 px; minus a 1000 px view leaves 2000, so scrollY 500 gives 0.25. A page
    // that cannot scroll, such as one still loading, stays at 0 rather than 0 / 0.
    mContent?.progression = if (total > 0) scrollY / total else 0f
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.rootView)
    supportActionBar?.let {
      it.setDisplayHomeAsUpEnabled(true)
      it.setHomeButtonEnabled(true)
      it.setDisplayShowTitleEnabled(true)
      it.setIcon(R.color.transparent)
      it.setTitle("Artikel")
    }


    title = "Artikel"
    mArticleProgressBar = findViewById(R.id.article_progressbar)
    mArticleWebView.settings.apply {
      javaScriptEnabled = true
      javaScriptCanOpenWindowsAutomatically = true
    }

    mZoomButton = findViewById(R.id.article_zoom)


    mShowZoom = true
    //Create new clients
    val webClient = ArticleWebClient(this)
    val nonVideoLayout: View = findViewById<View>(R.id.activity_article_content_view)!!
    val videoLayout: ViewGroup = findViewById<ViewGroup>(R.id.activity_article_videoLayout)!!


    val chromeClient = VideoEnabledWebChromeClient(
        nonVideoLayout = nonVideoLayout,
        videoLayout = videoLayout,
        loadingView = null,
        webView = mArticleWebView,
        toggledFullscreenCallback = { fullscreen ->
          this.requestedOrientation = when (fullscreen) {
            true -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
          }
        })


    mArticleWebView.apply {
      webChromeClient = chromeClient
      webViewClient = webClient
      // Page script reaches toggleHeader, isOpen and onReferenceLink under this name, so it must
      // match the template.
      addJavascriptInterface(
          webClient,
          "HeaderListener"
      )
      setListener(this@ArticleActivity)
    }

    /* Load article from saved instance state or Intent */
    savedInstanceState?.let {
      L.debug(TAG, "Restoring saved instance state")
      mContent = it.getString("content")?.let { content ->
        try {
          Json.decodeFromString(ArticleViewModel.serializer(), content)
        } catch (e: Throwable) {
          L.error("", "", e)
          null
        }
      }
      // The list is cleared first, so restored entries are never added twice.
      mBackStack.clear()
      mBackStack.addAll(
          ((it.getSerializable("back") as? List<ArticleViewModel>)?.toMutableList()
          ?: emptyList<ArticleViewModel>())
      )
      // With no restored content, an empty page is shown.
      initiateArticleView(mContent?.htmlContent ?: "")
    } ?: let {
      // 0 is the default when the extra is missing, so 0 also means no id was given and the URL
      // extra is tried.
      val id = intent.getIntExtra(INTENT_EXTRA_ID, 0)

      if (id != 0) {
        loadArticleFromId(id)
      } else {
        intent.getStringExtra(INTENT_EXTRA_URL)?.let { url ->
          L.debug(TAG, "Loading Article from URL ($url)...")

          // NO_WRAP keeps the encoded URL on one line, so it can be used as a single path part.
          val encodedUrl = Base64.encodeToString(url.toByteArray(), Base64.NO_WRAP)
          L.debug(TAG, "Base64 URL: $encodedUrl")

          // A 0 id paired with the encoded URL is the URL form of the request, mirroring "$id/0"
          // for loads by id.
          loadArticle("0/$encodedUrl")
        } ?: L.debug(TAG, "No ID or URL in Intent!")
      }
    }

    /* Sets the text size according to the given Configuration */
    recomputeTextSize(resources.configuration)
  }

  /**
   * Scrolls the webView to the stored progression.
   */
  private fun restoreProgression() {
    with(mArticleWebView) {
      val webViewTotalHeight = contentHeight.toFloat() * scale

      val webViewVisibleArea = height.toFloat()

      val totalScrollViewSize = webViewTotalHeight - webViewVisibleArea
      // This reverses updateProgression: 0.25 of a 2000 px scrollable height scrolls to 500.
      val toScrollTo = totalScrollViewSize * (mContent?.progression ?: 0f)
      val rounded = toScrollTo.roundToInt()
      L.debug(TAG, "Progress: ${progress} Height: $contentHeight Y: $rounded")
      scrollTo(0, rounded)
    }
  }

  // Inflate the menu; this adds items to the action bar if appropriate
  override fun onCreateOptionsMenu(menu: Menu): Boolean {
    menuInflater.inflate(
        R.menu.article,
        menu
    )
    mBookmark = menu.findItem(R.id.menu_bookmark)
    // The item stays hidden until setBookmarkedMenuItem runs, after a page finishes or a bookmark
    // changes.
    mBookmark?.setVisible(false) // some callback will decide if it gets visible

    val item = menu.findItem(R.id.menu_share)
    mShareActionProvider = MenuItemCompat.getActionProvider(item) as ShareActionProvider
    mShareIntent?.let { mShareActionProvider?.setShareIntent(it) }

    setupTopbar(
        menu,
        this
    )
    return super.onCreateOptionsMenu(menu)
  }

  /**
   * Listen for item selection
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      R.id.menu_bookmark -> {
        bookmarkArticle()
        return true
      }
      android.R.id.home -> {
        finish()
        return true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  /**
   * Adds/removes bookmark from database and changes indicator in actionBar.
   */
  private fun bookmarkArticle() {
    val url = mContent?.articleContent?.portalUrl.orEmpty()
    val title = mContent?.articleContent?.pageTitle.orEmpty()
    val type = mContent?.articleContent?.type ?: ArticleType.Article
    val bookmark = Bookmark(url, title, type)
    if (isBookmarked()) {
      BookmarksDataSource.DeleteBookmarkAsync(mDataSource.mCallback, mDataSource.mDatabase).execute(bookmark)
    } else {
      BookmarksDataSource.InsertBookmarkAsync(mDataSource.mCallback, mDataSource.mDatabase).execute(bookmark)
    }

    // The insert or delete runs as an async task, so this fresh query can still see the previous
    // state.
    setBookmarkedMenuItem()
  }

  override fun onDestroy() {
    mDataSource.close()
    mArticleWebView.onPause()
    mArticleWebView.destroy()
    super.onDestroy()
  }

  /**
   * Checks if the article currently being shown has been bookmarked.
   */
  private fun isBookmarked(): Boolean {
    if (mContent != null) {
      val url = mContent?.articleContent?.portalUrl
      if (url != null) {
        try {
          val start = System.currentTimeMillis()
          val c = mDataSource.mDatabase.query(
              "bookmarks",
              BookmarksDataSource.mColumns,
              "url = ?",
              arrayOf(url),
              null,
              null,
              "title"
          )
          // Any row with the same URL counts as a bookmark.
          val didWeFindABookmark = if (c.count > 0) "exists"
          else "does not exist"
          L.debug(
              "BookmarksDataSource",
              "Bookmark $didWeFindABookmark. Time spent: ${System.currentTimeMillis() - start}ms"
          )

          val found = c.count > 0
          c.close()
          return found
        } catch (e: IllegalStateException) {
          Log.e(
              "SQL error",
              "",
              e
          )
        }
      }
    }
    return false
  }

  /**
   * Sets the Bookmark MenuItem to be either 'filled' or 'unfilled' bookmark
   * depending on whether it has been bookmarked or not.
   */
  private fun setBookmarkedMenuItem() {
    // Before the menu is created there is no item to update.
    val mBookmarked = mBookmark ?: return

    mBookmarked.isEnabled = true

    if (isBookmarked()) {
      mBookmarked.setIcon(R.drawable.article_actionbar_removebookmark)
      MenuItemCompat.setContentDescription(mBookmarked,
          "Artiklen er bogmærket, tryk for at fjerne bogmærket")

    } else {
      mBookmarked.setIcon(R.drawable.article_actionbar_addbookmark)
      MenuItemCompat.setContentDescription(mBookmarked,
          "Tryk for at tilføje bogmærket")
    }
    mBookmarked.isVisible = true
  }




  inner class ArticleWebClient(private val mContext: Context) : BaseWebViewClient() {
    // Processes links that should be shown in a new activity.

    override fun onPageFinished(
        view: WebView?,
        url: String?
    ) {
      // Page callbacks can arrive after the activity is destroyed, and views and the menu must not
      // be touched then.
      if (isDestroyed) return

      showArticleWebView()
      hideArticleProgressBar()
      setBookmarkedMenuItem()

      // Restore the scroll position after a short delay
      view?.postDelayed({
        // The scroll is restored 300 ms after the page finishes, and only for a stored progression
        // above zero, so a new article stays at the top.
        if ((mContent?.progression ?: 0f) > 0f) {
          restoreProgression()
        }
      }, 300)
      super.onPageFinished(
          view,
          url
      )
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
      L.debug(
          this::class.java.simpleName,
          "Error code: $errorCode Description: $description URL: $failingUrl"
      )
      // This re-renders the current mContent; if it is null, nothing is loaded.
      loadContent()
      super.onReceivedError(
          view,
          errorCode,
          description,
          failingUrl
      )
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
      L.debug(this::class.java.simpleName, "URL click: $url")

      /* Store the progression before leaving the current article */
      updateProgression()

      when {
        url.startsWith("file:///android_asset/INT") -> {
          val id = url.substring(25).toInt()
          L.debug(this::class.java.simpleName, "Internal link interceptet. ID: $id")

          // updateProgression has just written the scroll position into mContent, so the article
          // pushed here comes back at the same place when Back pops it. It is pushed before the
          // next article loads, because that load may finish before loadArticleFromId returns.
          mContent?.let {
            mBackStack.add(
                0,
                it
            )
          }
          loadArticleFromId(id)

        }
        url.startsWith("file:///android_asset/IMG") -> { // Image on full screen
          // This matches a "[<w>X<h>]" marker, and everything after its closing bracket is the
          // image URL. For example "IMG[640X480]img/a.png" yields "img/a.png". Without a match
          // nothing opens, but the link is still consumed.
          val p = Pattern.compile("\\[(.*?)X(.*?)]")
          val m = p.matcher(url)
          if (m.find()) {
            val imageUrl = url.substring(m.end())
            L.debug(this::class.java.simpleName, "Image link intercepted. URL: $imageUrl")
            val i = Intent(mContext, ImageActivity::class.java)
            i.putExtra(
                "url",
                imageUrl
            )
            i.putExtra(
                "INTENT_CONTENT_DESCRIPTION",
                "fuldskærms billede, du kan zoome og bevæge det. " +
                    "Tryk tilbage for at lukke"
            )

            startActivity(i)
          }
        }
        url.startsWith("file:///android_asset/VID") -> { // Video
          // Gets the video's relative path and builds the absolute URL of it.
          val relativeUrl = url.substring(25)
          L.debug(this::class.java.simpleName, "Video link interceptet. Relative path: $relativeUrl")

          val absoluteURL = AppInfo.getBaseUrl(this@ArticleActivity) + relativeUrl


          // Opens video in external player
          val target = Intent(
              Intent.ACTION_VIEW,
              Uri.parse(absoluteURL)
          )

          target.setDataAndType(
              Uri.parse(absoluteURL),
              "video/mp4"
          )

          try {
            startActivity(
                Intent.createChooser(
                    target,
                    this@ArticleActivity.getString(R.string.choose_player)
                )
            )
          } catch (e: ActivityNotFoundException) {
            Toast.makeText(mContext, R.string.unable_to_play_message, Toast.LENGTH_LONG).show()
          }

        }


        url.startsWith("file:///android_asset/REF") -> {
          L.debug(this::class.java.simpleName, "Reference link interceptet.")

          // Removes junk from URL to get the actual URL
          val p = Pattern.compile("REF")
          val m = p.matcher(url)
          // Only the first "REF" in the URL is removed. The result is held until the page script
          // calls onReferenceLink.
          mPendingRefUrl = m.replaceFirst("")

          mArticleWebView.loadUrl("javascript:expandRefs()")
        }
        url.startsWith("file:///android_asset/CON") -> { // contact
          val title = mContent?.articleContent?.pageTitle.orEmpty()
          val base = AppInfo.getBaseUrl(this@ArticleActivity)
          val chapterLink = mContent?.articleContent?.portalUrl.orEmpty()
          val articleLink = base + chapterLink

          L.debug(this::class.java.simpleName, "Contact link intercepted (url=$url)")

          val to = arrayOf(mContext.getString(R.string.contact_email))
          val subject = mContext.getString(R.string.contact_subject, title)
          val message = mContext.getString(R.string.contact_message, articleLink)

          val email = Intent(Intent.ACTION_SEND)
          email.type = "message/rfc822"
          email.putExtra(
              Intent.EXTRA_SUBJECT,
              subject
          )
          email.putExtra(
              Intent.EXTRA_HTML_TEXT,
              message
          )
          email.putExtra(
              Intent.EXTRA_TEXT,
              message
          )
          email.putExtra(
              Intent.EXTRA_EMAIL,
              to
          )

          val icc = Intent.createChooser(
              email,
              mContext.getText(R.string.choose_email_client)
          )
          // A chooser that no email client can serve is ignored silently.
          try {
            mContext.startActivity(icc)
          } catch (e: Exception) {
            // Ignored when no email client can be started
          }
        }
        // External links open in InlineWebViewActivity under the "UrlIndex" extra, not in this web
        // view.
        url.startsWith("http") || url.startsWith("https") -> {
          // External link (starting with http:// or https://)
          // Opens in inline browser
          val intent = Intent(
              mContext,
              InlineWebViewActivity::class.java
          )
          intent.putExtra(
              "UrlIndex",
              url
          )
          startActivity(intent)
        }

        // Other links are loaded by the WebView itself
        else -> {
          // Returning false lets the WebView load the URL itself; every handled prefix falls
          // through to true.
          return false
        }
      }

      return true
    }


    /**
     * Toggles the stored open state of the given header.
     */
    @JavascriptInterface
    fun toggleHeader(id: Int) {
      if (mContent == null) return
      mContent?.let {
        val state = it.headerState[id]
        // A header with no entry counts as closed, so the first call opens it; after that each
        // call flips the value.
        it.headerState[id] = when (state) {
          null -> true
          false -> true
          true -> false
        }
      }

      val headerState = mContent?.let { it.headerState[id] ?: false }
      L.debug(
          this::class.java.simpleName,
          "Status for header $id set to $headerState"
      )
    }

    /**
     * Gets the open state of the header. Without content only the first
     * header is open.
     */
    @JavascriptInterface
    fun isOpen(id: Int): Boolean {
      // Headers without an entry count as closed. Without content, only header 0 reports open.
      return mContent?.let { it.headerState[id] ?: false } ?: (id == 0)
    }


    private var mPendingRefUrl: String? = null

    /**
     * Loads a new URL in the WebView after references have been expanded.
     */
    @JavascriptInterface
    fun onReferenceLink(withDelay: Boolean) {
      // Nothing happens unless a REF link has stored a pending URL.
      mPendingRefUrl?.let {
        L.debug(
            this::class.java.simpleName,
            "onReferenceLink: $it delayed: $withDelay"
        )

        if (withDelay) {
          Handler().postDelayed({
            val path = mPendingRefUrl!!
            // JavascriptInterface methods run off the UI thread, so WebView calls are posted to
            // it. After the delay the pending URL is read again rather than using the captured
            // value.
            runOnUiThread {
              mArticleWebView.loadUrl(path)
              mPendingRefUrl = null
            }
          }, 100)
        } else {
          runOnUiThread {
            mArticleWebView.loadUrl(it)
            mPendingRefUrl = null
          }
        }
      }
    }
  }

  override fun handleOnHomeClicked() {
    finish()
  }

  override fun onBackPressed() {
    // While a video is fullscreen, Back goes to the web view instead of leaving the activity.
    if (mArticleWebView.isVideoFullscreen) {
      mArticleWebView.goBack()
    } else {
      super.onBackPressed()
    }
  }

  /**
   * Hides the article progress bar.
   */
  private fun hideArticleProgressBar() {
    mArticleProgressBar?.gone()
  }

  /**
   * If the article webView is currently hidden, this method shows it
   * to present the updated/new article.
   */
  private fun showArticleWebView() {
    if (mArticleWebView.isGone) {
      AnimationHandler.fadeInView(mArticleWebView)
    }
    mArticleWebView.visible()
  }

  /**
   * Make sure recomputes size/textSize when any configuration changes.
   * (like orientation and size is changed)
   */
  public override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    recomputeTextSize(newConfig)
  }

  /**
   * Recomputes textSize when certain events occours that would make a
   * change to the size of the screen. These events include:
   *  - onConfigurationChanges (size/orientation)
   *  - Changes in zoom size
   *
   * @param newConfig Used to check the size of the screen
   */
  private fun recomputeTextSize(newConfig: Configuration) {
    // textZoom is a percentage. fontScale 1.15 gives 115, and the zoom toggle adds 30 for 145.
    val initZoomSize = ((newConfig.fontScale * 100).toInt())
    var offset = 0
    if (isZooming) {
      offset += 30
    }
    mArticleWebView.settings.textZoom = initZoomSize + offset
  }


  override fun onResume() {
    super.onResume()
    mArticleWebView.onResume()
  }

  override fun onPause() {
    super.onPause()
    mArticleWebView.onPause()
  }

  /**
   * Toggles the enlarged text size.
   */
  fun changeZoom(view: View?) {
    if (!mShowZoom) {
      return
    }
    isZooming = !isZooming
    recomputeTextSize(resources.configuration)
  }

  /**
   * Hides the zoom button when scrolled down and shows it again near the top.
   */
  override fun onScrollChanged(y: Int) {
    // 200 px of scroll is the threshold. mShowZoom flips with each animation, so each runs once
    // per crossing, and changeZoom is ignored while the button is hidden.
    if (y > 200 && mShowZoom) {
      mShowZoom = false
      val hide = TranslateAnimation(0f, 120f, 0f, 0f)
      hide.duration = 300
      // fillAfter keeps the button at its end offset until it is made gone when the animation
      // ends.
      hide.fillAfter = true
      hide.interpolator = AccelerateInterpolator(1.5f)
      hide.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
          mZoomButton?.gone()
        }
      })
      mZoomButton?.startAnimation(hide)
      L.debug(TAG, "Animating out, y: $y")
    } else if (y <= 200 && !mShowZoom) {
      mShowZoom = true

      val show = TranslateAnimation(120f, 0f, 0f, 0f)
      show.duration = 300
      show.fillAfter = true
      show.interpolator = DecelerateInterpolator(1.5f)
      mZoomButton?.visible()
      mZoomButton?.startAnimation(show)
      L.debug(TAG, "Animating in, y: $y")
    }
    // Progression is refreshed on every scroll, so a saved state or back stack entry holds the
    // latest position.
    updateProgression()
  }

}
