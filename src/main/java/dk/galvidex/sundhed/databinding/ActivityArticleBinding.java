/*
 * View binding for the activity_article layout. inflate builds the view tree and checks for its
 * one required child, the ArticleWebView. It then returns the root FrameLayout and that child as
 * public fields, and getRoot exposes the root.
 */
package dk.galvidex.sundhed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.galvidex.patienthaandbogen.R;

import dk.galvidex.sundhed.app.impl.ArticleWebView;

public final class ActivityArticleBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ArticleWebView articleView;

    public ActivityArticleBinding(FrameLayout frameLayout, ArticleWebView articleWebView) {
        this.rootView = frameLayout;
        this.articleView = articleWebView;
    }

    public static ActivityArticleBinding inflate(LayoutInflater layoutInflater) {
        // Inflated with no parent and not attached, so the caller decides where the root goes.
        View root = layoutInflater.inflate(R.layout.activity_article, null, false);
        ArticleWebView articleWebView = ViewBindings.findChildViewById(root, R.id.article_view);
        if (articleWebView != null) {
            return new ActivityArticleBinding((FrameLayout) root, articleWebView);
        }
        // Reached only when article_view is absent. The exception message carries that id's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.article_view)));
    }

    public final View getRoot() {
        return this.rootView;
    }
}
