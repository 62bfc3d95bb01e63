/*
 * Inflates the search-result block and looks up its three children by id once. inflate returns a
 * binding only when all three are present, and getRoot hands back the root layout.
 */
package dk.galvidex.sundhed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.galvidex.patienthaandbogen.R;

/**
 * Holds one block of search results: its headline, its rows and the "show all" text.
 */
public final class ItemSearchListBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView itemSearchListHeadline;
    public final LinearLayout itemSearchListList;
    public final TextView itemSearchListMore;

    public ItemSearchListBinding(LinearLayout linearLayout, TextView headline, LinearLayout list, TextView more) {
        this.rootView = linearLayout;
        this.itemSearchListHeadline = headline;
        this.itemSearchListList = list;
        this.itemSearchListMore = more;
    }

    public static ItemSearchListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.item_search_list, viewGroup, attachToParent);
        int id;
        // Each step stores its id before the lookup, so breaking out of the labelled block leaves
        // id on the first child that was not found. For example, if the list is absent, the
        // headline is found, id holds item_search_list_list, and the exception message ends with
        // that resource's name.
        missingId: {
            id = R.id.item_search_list_headline;
            TextView headline = ViewBindings.findChildViewById(root, id);
            if (headline == null) break missingId;
            id = R.id.item_search_list_list;
            LinearLayout list = ViewBindings.findChildViewById(root, id);
            if (list == null) break missingId;
            id = R.id.item_search_list_more;
            TextView more = ViewBindings.findChildViewById(root, id);
            if (more == null) break missingId;
            // The root is cast to LinearLayout, so the layout's root must be one.
            return new ItemSearchListBinding((LinearLayout) root, headline, list, more);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    public final LinearLayout getRoot() {
        return this.rootView;
    }
}
