/*
 * Stand-in for the VideoEnabledWebView library's chrome client: when the page asks for a full
 * screen video, the video's view takes the place of the non-video layout, and back again.
 */
package videowebview

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

class VideoEnabledWebChromeClient(
    private val nonVideoLayout: View,
    private val videoLayout: ViewGroup,
    private val loadingView: View?,
    private val webView: VideoEnabledWebView,
    private val toggledFullscreenCallback: (Boolean) -> Unit,
) : WebChromeClient() {
    var isVideoFullscreen = false
        private set
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        isVideoFullscreen = true
        customViewCallback = callback
        nonVideoLayout.visibility = View.INVISIBLE
        videoLayout.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        videoLayout.visibility = View.VISIBLE
        toggledFullscreenCallback(true)
    }

    override fun onHideCustomView() {
        if (!isVideoFullscreen) return
        isVideoFullscreen = false
        videoLayout.visibility = View.INVISIBLE
        videoLayout.removeAllViews()
        nonVideoLayout.visibility = View.VISIBLE
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
        webView.requestFocus()
        toggledFullscreenCallback(false)
    }

    override fun getVideoLoadingProgressView(): View? = loadingView
}
