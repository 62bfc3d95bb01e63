/*
 * View binding for the activity_image layout. inflate checks for two required children in a fixed
 * order, the progress bar and then the TouchImageView. It returns them with the root FrameLayout
 * as public fields, or throws at the first child it cannot find.
 */
package dk.galvidex.sundhed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.galvidex.patienthaandbogen.R;

import dk.galvidex.sundhed.app.impl.TouchImageView;

public final class ActivityImageBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ProgressBar imageProgressBar;
    public final TouchImageView imageView;

    public ActivityImageBinding(FrameLayout frameLayout, ProgressBar progressBar, TouchImageView touchImageView) {
        this.rootView = frameLayout;
        this.imageProgressBar = progressBar;
        this.imageView = touchImageView;
    }

    public static ActivityImageBinding inflate(LayoutInflater layoutInflater) {
        View root = layoutInflater.inflate(R.layout.activity_image, null, false);
        // id is updated before each lookup so that the final throw names the child that failed.
        // For example, if the progress bar is found but image_view is not, id already holds
        // image_view and the message names it.
        int id = R.id.image_progress_bar;
        ProgressBar progressBar = ViewBindings.findChildViewById(root, id);
        if (progressBar != null) {
            id = R.id.image_view;
            TouchImageView touchImageView = ViewBindings.findChildViewById(root, id);
            if (touchImageView != null) {
                // The cast assumes the layout's top element is a FrameLayout; any other root type
                // raises ClassCastException.
                return new ActivityImageBinding((FrameLayout) root, progressBar, touchImageView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    public final View getRoot() {
        return this.rootView;
    }
}
