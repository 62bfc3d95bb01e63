package dk.galvidex.sundhed.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import dk.galvidex.sundhed.app.impl.ArticleWebView;

/**
 * Holds the article layout's root frame and its ArticleWebView. getRoot returns the frame.
 */
public final class ActivityArticleBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ArticleWebView articleView;

    public ActivityArticleBinding(FrameLayout frameLayout, ArticleWebView articleWebView) {
        this.rootView = frameLayout;
        this.articleView = articleWebView;
    }

    public final View getRoot() {
        return this.rootView;
    }
}
