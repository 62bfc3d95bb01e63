package dk.galvidex.sundhed.app.impl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import videowebview.VideoEnabledWebView;

/**
 * Web view that reports its vertical scroll position to a listener.
 */
public class ArticleWebView extends VideoEnabledWebView {
    public ArticleWebViewListener mListener;

    public interface ArticleWebViewListener {
        void onScrollChanged(int i);
    }

    public ArticleWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Only the new vertical offset i2 is forwarded, and nothing is sent while no listener is set.
     */
    public final void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        ArticleWebViewListener articleWebViewListener = this.mListener;
        if (articleWebViewListener != null) {
            articleWebViewListener.onScrollChanged(i2);
        }
    }

    /**
     * The activity must implement ArticleWebViewListener, or the cast throws ClassCastException.
     */
    public void setListener(Activity activity) {
        this.mListener = (ArticleWebViewListener) activity;
    }
}
