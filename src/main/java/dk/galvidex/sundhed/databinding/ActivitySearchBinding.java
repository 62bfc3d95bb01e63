/*
 * Pairs a root FrameLayout with the search ViewPager. Unlike the other bindings here, it has no
 * inflate method, so callers must build it from views they already hold.
 */
package dk.galvidex.sundhed.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

public final class ActivitySearchBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ViewPager searchPager;

    public ActivitySearchBinding(FrameLayout frameLayout, ViewPager viewPager) {
        this.rootView = frameLayout;
        this.searchPager = viewPager;
    }

    public final View getRoot() {
        return this.rootView;
    }
}
