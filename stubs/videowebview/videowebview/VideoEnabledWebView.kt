/*
 * Stand-in for the VideoEnabledWebView library: a WebView that tells whether its
 * VideoEnabledWebChromeClient shows a video in full screen. Only the members the app uses.
 */
package videowebview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView

open class VideoEnabledWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    private var videoEnabledWebChromeClient: VideoEnabledWebChromeClient? = null

    val isVideoFullscreen: Boolean
        get() = videoEnabledWebChromeClient?.isVideoFullscreen == true

    override fun setWebChromeClient(client: WebChromeClient?) {
        videoEnabledWebChromeClient = client as? VideoEnabledWebChromeClient
        super.setWebChromeClient(client)
    }
}
