/*
 * View binding for the fragment_frontpage layout. inflate checks for nine required children in a
 * fixed order. These are the main layout, the swipe refresh container, the spot image, layout,
 * progress bar and two texts, and the TOC headline and list. It returns them with the root
 * FrameLayout as public fields. The first child that cannot be found ends the search, and its
 * resource name goes into a NullPointerException. No child after it is looked up.
 */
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

public final class FragmentFrontpageBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final LinearLayout frontpageLayout;
    public final SwipeRefreshLayout frontpageRefresh;
    public final ImageView frontpageSpotImage;
    /**
     * Typed as a plain View, so the layout may use any view class for this id.
     */
    public final View frontpageSpotLayout;
    public final ProgressBar frontpageSpotProgressbar;
    public final TextView frontpageSpotTextBody;
    public final TextView frontpageSpotTextHeadline;
    public final TextView frontpageTocHeadline;
    public final LinearLayout frontpageTocList;

    /**
     * Arguments are positional and must follow the field order. Three TextViews share a type, so
     * swapping bodyTextView and headlineTextView would still compile but bind the wrong views.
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
        // Inflated with no parent and not attached, leaving placement to the caller.
        View root = layoutInflater.inflate(R.layout.fragment_frontpage, null, false);
        int id;
        // The labeled block lets any failed lookup jump straight to the shared throw while id
        // still holds the id that failed. For example, if frontpage_spot_image is missing, the
        // break happens with id set to it. The message then names frontpage_spot_image, and the
        // remaining six lookups never run.
        missingId: {
            id = R.id.frontpage_layout;
            LinearLayout frontpageLayout = ViewBindings.findChildViewById(root, id);
            // Only one missing id is ever reported, even when several children are absent.
            if (frontpageLayout == null) break missingId;
            id = R.id.frontpage_refresh;
            SwipeRefreshLayout frontpageRefresh = ViewBindings.findChildViewById(root, id);
            if (frontpageRefresh == null) break missingId;
            id = R.id.frontpage_spot_image;
            ImageView frontpageSpotImage = ViewBindings.findChildViewById(root, id);
            if (frontpageSpotImage == null) break missingId;
            id = R.id.frontpage_spot_layout;
            View frontpageSpotLayout = ViewBindings.findChildViewById(root, id);
            if (frontpageSpotLayout == null) break missingId;
            id = R.id.frontpage_spot_progressbar;
            ProgressBar frontpageSpotProgressbar = ViewBindings.findChildViewById(root, id);
            if (frontpageSpotProgressbar == null) break missingId;
            id = R.id.frontpage_spot_text_body;
            TextView frontpageSpotTextBody = ViewBindings.findChildViewById(root, id);
            if (frontpageSpotTextBody == null) break missingId;
            id = R.id.frontpage_spot_text_headline;
            TextView frontpageSpotTextHeadline = ViewBindings.findChildViewById(root, id);
            if (frontpageSpotTextHeadline == null) break missingId;
            id = R.id.frontpage_toc_headline;
            TextView frontpageTocHeadline = ViewBindings.findChildViewById(root, id);
            if (frontpageTocHeadline == null) break missingId;
            id = R.id.frontpage_toc_list;
            LinearLayout frontpageTocList = ViewBindings.findChildViewById(root, id);
            if (frontpageTocList == null) break missingId;
            // Reached only when all nine lookups succeed. The root is cast to FrameLayout, and a
            // different root type raises ClassCastException.
            return new FragmentFrontpageBinding((FrameLayout) root, frontpageLayout, frontpageRefresh, frontpageSpotImage, frontpageSpotLayout, frontpageSpotProgressbar, frontpageSpotTextBody, frontpageSpotTextHeadline, frontpageTocHeadline, frontpageTocList);
        }
        // Reachable only through a break, so id here is always the first child that could not be
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    public final View getRoot() {
        return this.rootView;
    }
}
