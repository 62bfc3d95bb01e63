/*
 * Inflates the inline web view layout as a function object, which InlineWebViewActivity returns
 * from createBinding as its binding factory.
 */
package dk.galvidex.sundhed.app.activity

import android.view.LayoutInflater
import dk.galvidex.sundhed.databinding.InlineWebviewActivityBinding

class InlineWebViewBindingInflater : ((LayoutInflater) -> InlineWebviewActivityBinding) {
    override fun invoke(inflater: LayoutInflater): InlineWebviewActivityBinding {
        return InlineWebviewActivityBinding.inflate(inflater)
    }
}
