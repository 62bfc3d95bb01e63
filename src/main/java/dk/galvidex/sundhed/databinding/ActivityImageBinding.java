package dk.galvidex.sundhed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import dk.galvidex.sundhed.app.impl.TouchImageView;

/**
 * Holds the image screen's root frame, its progress bar and the TouchImageView. getRoot returns
 * the frame.
 */
public final class ActivityImageBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ProgressBar imageProgressBar;
    public final TouchImageView imageView;

    public ActivityImageBinding(FrameLayout frameLayout, ProgressBar progressBar, TouchImageView touchImageView) {
        this.rootView = frameLayout;
        this.imageProgressBar = progressBar;
        this.imageView = touchImageView;
    }

    public final View getRoot() {
        return this.rootView;
    }
}
