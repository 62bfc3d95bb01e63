package dk.galvidex.sundhed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the front page views: a swipe-refresh container, a spot block with image, progress bar,
 * headline and body, and a contents headline with its list.
 */
public final class FragmentFrontpageBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final LinearLayout frontpageLayout;
    public final SwipeRefreshLayout frontpageRefresh;
    public final ImageView frontpageSpotImage;
    public final View frontpageSpotLayout;
    public final ProgressBar frontpageSpotProgressbar;
    public final TextView frontpageSpotTextBody;
    public final TextView frontpageSpotTextHeadline;
    public final TextView frontpageTocHeadline;
    public final LinearLayout frontpageTocList;

    /**
     * Argument order must follow field order. The three TextViews share a type, so swapping them
     * still compiles but binds the wrong text.
     */
    public FragmentFrontpageBinding(FrameLayout frameLayout, LinearLayout linearLayout, SwipeRefreshLayout swipeRefreshLayout, ImageView imageView, View view, ProgressBar progressBar, TextView bodyTextView, TextView headlineTextView, TextView tocHeadlineTextView, LinearLayout tocListLayout) {
        this.rootView = frameLayout;
        this.frontpageLayout = linearLayout;
        this.frontpageRefresh = swipeRefreshLayout;
        this.frontpageSpotImage = imageView;
        this.frontpageSpotLayout = view;
        this.frontpageSpotProgressbar = progressBar;
        this.frontpageSpotTextBody = bodyTextView;
        this.frontpageSpotTextHeadline = headlineTextView;
        this.frontpageTocHeadline = tocHeadlineTextView;
        this.frontpageTocList = tocListLayout;
    }

    public final View getRoot() {
        return this.rootView;
    }
}
