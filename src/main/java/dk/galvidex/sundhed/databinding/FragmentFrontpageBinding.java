package dk.galvidex.sundhed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.galvidex.patienthaandbogen.R;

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

    public static FragmentFrontpageBinding inflate(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(R.layout.fragment_frontpage, null, false);
        int i;
        missingId: {
            i = R.id.frontpage_layout;
            LinearLayout frontpageLayout = ViewBindings.findChildViewById(inflate, i);
            if (frontpageLayout == null) break missingId;
            i = R.id.frontpage_refresh;
            SwipeRefreshLayout frontpageRefresh = ViewBindings.findChildViewById(inflate, i);
            if (frontpageRefresh == null) break missingId;
            i = R.id.frontpage_spot_image;
            ImageView frontpageSpotImage = ViewBindings.findChildViewById(inflate, i);
            if (frontpageSpotImage == null) break missingId;
            i = R.id.frontpage_spot_layout;
            View frontpageSpotLayout = ViewBindings.findChildViewById(inflate, i);
            if (frontpageSpotLayout == null) break missingId;
            i = R.id.frontpage_spot_progressbar;
            ProgressBar frontpageSpotProgressbar = ViewBindings.findChildViewById(inflate, i);
            if (frontpageSpotProgressbar == null) break missingId;
            i = R.id.frontpage_spot_text_body;
            TextView frontpageSpotTextBody = ViewBindings.findChildViewById(inflate, i);
            if (frontpageSpotTextBody == null) break missingId;
            i = R.id.frontpage_spot_text_headline;
            TextView frontpageSpotTextHeadline = ViewBindings.findChildViewById(inflate, i);
            if (frontpageSpotTextHeadline == null) break missingId;
            i = R.id.frontpage_toc_headline;
            TextView frontpageTocHeadline = ViewBindings.findChildViewById(inflate, i);
            if (frontpageTocHeadline == null) break missingId;
            i = R.id.frontpage_toc_list;
            LinearLayout frontpageTocList = ViewBindings.findChildViewById(inflate, i);
            if (frontpageTocList == null) break missingId;
            return new FragmentFrontpageBinding((FrameLayout) inflate, frontpageLayout, frontpageRefresh, frontpageSpotImage, frontpageSpotLayout, frontpageSpotProgressbar, frontpageSpotTextBody, frontpageSpotTextHeadline, frontpageTocHeadline, frontpageTocList);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    public final View getRoot() {
        return this.rootView;
    }
}
