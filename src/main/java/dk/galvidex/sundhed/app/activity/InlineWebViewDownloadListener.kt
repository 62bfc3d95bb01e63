package dk.galvidex.sundhed.app.activity

import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener
import zenlevia.kotlin.logger.L
import dk.galvidex.sundhed.extensions.android.gone

/**
 * The ondownload listener for [InlineWebViewActivity].
 */
class InlineWebViewDownloadListener(val activity: InlineWebViewActivity) : DownloadListener {
    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {

        // Execute, and fail silently on error
        try {
            // The spinner is hidden and the page is replaced with a status message before control
            // leaves the app.
            activity.binding.apply {
                inlineWebviewActivitySpinner.gone()
                this.inlineWebviewActivityWebview.evaluateJavascript("document.write(\"<center><h2>Henter fil...</h2></center>\");", null)
            }
            // Hand the download URL to an external app as a view intent instead of downloading it here.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // Throws if no app can handle the URL; the catch below then keeps this activity open.
            activity.startActivity(browserIntent)

            // Reached only after the intent was started, so the WebView screen closes behind the
            // other app.
            activity.finish()
        } catch (e: Throwable) {
            // Only the throwable is passed on; with logging turned off at startup nothing is
            // reported.
            L.error("", "", e)
        }
    }
}
