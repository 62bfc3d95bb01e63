/*
 * Hides the inline web view activity's loading spinner once a page finishes, after the base
 * client's own page-finished handling has run.
 */
package dk.galvidex.sundhed.app.activity

import android.webkit.WebView
import dk.galvidex.sundhed.extensions.android.BaseWebViewClient
import dk.galvidex.sundhed.extensions.android.gone

/**
 * The webviewclient for the [InlineWebViewActivity]
 */
class InlineWebViewClient(private val activity: InlineWebViewActivity) : BaseWebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        activity.binding.inlineWebviewActivitySpinner.gone()
    }
}
