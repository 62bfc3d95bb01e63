package dk.galvidex.sundhed.app.activity

import android.os.Bundle
import android.view.LayoutInflater
import dk.galvidex.sundhed.databinding.InlineWebviewActivityBinding
import dk.galvidex.sundhed.extensions.android.BaseDatabindingActivity

/**
 * WebView that is hosted inside of the App.
 *
 */
class InlineWebViewActivity : BaseDatabindingActivity<InlineWebviewActivityBinding>() {

    override fun createBinding(): (LayoutInflater) -> InlineWebviewActivityBinding = InlineWebViewBindingInflater()

    /**
     * Loads the page given under "UrlIndex"; the spinner shows until it has finished.
     */
    override fun useBinding(savedInstanceState: Bundle?) {
        binding.inlineWebviewActivityWebview.apply {
            webViewClient = InlineWebViewClient(this@InlineWebViewActivity)
            setDownloadListener(InlineWebViewDownloadListener(this@InlineWebViewActivity))
            intent.getStringExtra("UrlIndex")?.let { loadUrl(it) }
        }
    }
}
