package dk.galvidex.sundhed.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the inline web screen's root frame, its progress spinner and its WebView. getRoot returns
 * the frame.
 */
public final class InlineWebviewActivityBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ProgressBar inlineWebviewActivitySpinner;
    public final WebView inlineWebviewActivityWebview;

    public InlineWebviewActivityBinding(FrameLayout frameLayout, ProgressBar progressBar, WebView webView) {
        this.rootView = frameLayout;
        this.inlineWebviewActivitySpinner = progressBar;
        this.inlineWebviewActivityWebview = webView;
    }

    public final View getRoot() {
        return this.rootView;
    }
}
