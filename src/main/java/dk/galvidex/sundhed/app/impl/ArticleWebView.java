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
        void onScrollChanged(int y);
    }

    public ArticleWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Only the new vertical offset t is forwarded, and nothing is sent while no listener is set.
     */
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.mListener != null) {
            this.mListener.onScrollChanged(t);
        }
    }

    /**
     * The activity must implement ArticleWebViewListener, or the cast throws ClassCastException.
     */
    public void setListener(Activity activity) {
        this.mListener = (ArticleWebViewListener) activity;
    }
}
