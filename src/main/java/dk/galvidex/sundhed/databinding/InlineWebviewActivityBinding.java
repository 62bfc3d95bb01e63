/*
 * View binding for the inline_webview_activity layout. inflate checks for two required children in
 * a fixed order, the spinner and then the WebView. It returns them with the root FrameLayout as
 * public fields, or throws a NullPointerException naming the first child it could not find.
 */
package dk.galvidex.sundhed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.galvidex.patienthaandbogen.R;

public final class InlineWebviewActivityBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ProgressBar inlineWebviewActivitySpinner;
    public final WebView inlineWebviewActivityWebview;

    public InlineWebviewActivityBinding(FrameLayout frameLayout, ProgressBar progressBar, WebView webView) {
        this.rootView = frameLayout;
        this.inlineWebviewActivitySpinner = progressBar;
        this.inlineWebviewActivityWebview = webView;
    }

    public static InlineWebviewActivityBinding inflate(LayoutInflater layoutInflater) {
        View root = layoutInflater.inflate(R.layout.inline_webview_activity, null, false);
        // id is set before each lookup so the throw below reports the right child. If the spinner
        // is present but the WebView is missing, the message names
        // inline_webview_activity_webview.
        int id = R.id.inline_webview_activity_spinner;
        ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
        if (progressBar != null) {
            id = R.id.inline_webview_activity_webview;
            WebView webView = ViewBindings.findChildViewById(root, id);
            if (webView != null) {
                // Both children were found. The root is cast to FrameLayout, so a different top
                // element in the layout raises ClassCastException.
                return new InlineWebviewActivityBinding((FrameLayout) root, progressBar, webView);
            }
        }
        // Reached when either lookup fails. The spinner is checked first, so when both children
        // are missing only the spinner is named.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    public final View getRoot() {
        return this.rootView;
    }
}
