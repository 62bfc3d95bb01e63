package dk.galvidex.sundhed.app.activity

import dk.galvidex.sundhed.databinding.InlineWebviewActivityBinding
import dk.galvidex.sundhed.extensions.android.BaseDatabindingActivity

/**
 * WebView that is hosted inside of the App.
 *
 */
class InlineWebViewActivity : BaseDatabindingActivity<InlineWebviewActivityBinding>()
