/*
 * View binding for one item_list_item row: a LinearLayout root holding an icon ImageView and a
 * TextView. inflate needs the parent ViewGroup, checks for both children in order, and throws a
 * NullPointerException naming the first one missing.
 */
package dk.galvidex.sundhed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.galvidex.patienthaandbogen.R;

public final class ItemListItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView itemListIcon;
    public final TextView itemListText;

    public ItemListItemBinding(LinearLayout linearLayout, ImageView imageView, TextView textView) {
        this.rootView = linearLayout;
        this.itemListIcon = imageView;
        this.itemListText = textView;
    }

    /**
     * The parent is passed so the row is inflated with that parent's layout params. Because
     * attachToRoot is false, the row is not added to the parent, and attaching it is up to the
     * caller.
     */
    public static ItemListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View root = layoutInflater.inflate(R.layout.item_list_item, viewGroup, false);
        // id tracks the id being looked up, so the exception names the first missing child.
        int id = R.id.item_list_icon;
        ImageView imageView = ViewBindings.findChildViewById(root, id);
        if (imageView != null) {
            id = R.id.item_list_text;
            TextView textView = ViewBindings.findChildViewById(root, id);
            if (textView != null) {
                // Both children were found. The root is cast to LinearLayout, so a different top
                // element in the layout raises ClassCastException.
                return new ItemListItemBinding((LinearLayout) root, imageView, textView);
            }
        }
        // When both children are missing, only item_list_icon is reported, because its lookup runs
        // first.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    public final View getRoot() {
        return this.rootView;
    }
}
