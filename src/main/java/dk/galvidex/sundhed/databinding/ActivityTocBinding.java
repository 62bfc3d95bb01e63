/*
 * Pairs a root FrameLayout with the table-of-contents ListView. It has no inflate method, so it is
 * built from views the caller already holds.
 */
package dk.galvidex.sundhed.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

public final class ActivityTocBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ListView tocList;

    public ActivityTocBinding(FrameLayout frameLayout, ListView listView) {
        this.rootView = frameLayout;
        this.tocList = listView;
    }

    public final View getRoot() {
        return this.rootView;
    }
}
