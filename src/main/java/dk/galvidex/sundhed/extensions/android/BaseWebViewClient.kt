package dk.galvidex.sundhed.extensions.android

import android.os.Build
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient

open class BaseWebViewClient : WebViewClient() {
    /**
     * Final, so every subclass keeps this handling.
     */
    final override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Returning true claims the loss, after which this WebView must not be used. Crashes and
        // pre-O devices fall back to the default behaviour.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && detail?.didCrash() != true) {
            // Returning true means we ignore webprocess has crashed and our app is not dying; the
            // dead WebView is taken out of its layout and destroyed
            (view?.parent as? ViewGroup)?.removeView(view)
            view?.destroy()
            true
        } else super.onRenderProcessGone(view, detail)
    }
}
