/*
 * Shared base for the app's activities. A static helper restyles the SearchView in an already
 * inflated options menu, and the home/Up action is routed to an abstract hook that each subclass
 * must implement. The static helper needs no subclass instance, so activities outside this
 * hierarchy can also call it.
 */
package dk.galvidex.sundhed.app.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import dk.galvidex.patienthaandbogen.R;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Call only after the menu has been inflated with the menu_search item. If that item has no
     * SearchView action view, nothing is styled.
     */
    public static void setupTopbar(Menu menu, Activity activity) {
        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        SearchView actionView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        if (actionView == null) {
            return;
        }
        if (searchManager != null) {
            // Links the view to the searchable configuration of the given activity's component.
            // This step is skipped when the system search service is unavailable.
            actionView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        }
        actionView.setIconifiedByDefault(true);
        // Each inner part of the SearchView is looked up by id and restyled only if it is found. A
        // missing part is skipped, and the other parts are still styled.
        View searchPlate = actionView.findViewById(R.id.search_plate);
        if (searchPlate != null) {
            searchPlate.setBackgroundResource(R.drawable.textfield_search_sundhed);
        }
        TextView searchText = actionView.findViewById(R.id.search_src_text);
        if (searchText != null) {
            searchText.setTextColor(ContextCompat.getColor(activity, R.color.app_theme));
            searchText.setHintTextColor(ContextCompat.getColor(activity, R.color.unselected_color));
        }
        ImageView searchButton = actionView.findViewById(R.id.search_button);
        if (searchButton != null) {
            searchButton.setImageResource(R.drawable.ic_menu_search_sundhed);
        }
        View closeButton = actionView.findViewById(R.id.search_close_btn);
        if (closeButton != null) {
            closeButton.setBackgroundResource(R.color.transparent);
        }
    }

    public abstract void handleOnHomeClicked();

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home/Up item is handled here. Every other item falls through to the superclass,
        // and returning true marks home as consumed.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        handleOnHomeClicked();
        return true;
    }
}
