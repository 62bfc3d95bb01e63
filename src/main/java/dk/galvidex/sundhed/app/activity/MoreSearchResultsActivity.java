/*
 * Lists every result of one SearchResultsArea and opens the tapped result in ArticleActivity. The
 * area is read from the launching intent's "area" extra, with the saved instance state under the
 * same key as a fallback. When neither holds an area, the activity finishes before building any
 * views. The area then drives the action bar title, the list adapter and the article type of each
 * click. The options menu reuses BaseActivity's search bar styling, and Up closes the screen.
 */
package dk.galvidex.sundhed.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import dk.galvidex.patienthaandbogen.R;
import dk.galvidex.sundhed.app.adapter.MoreSearchResultsAdapter;
import dk.galvidex.sundhed.model.SearchResult;
import dk.galvidex.sundhed.model.SearchResultsArea;

public class MoreSearchResultsActivity extends AppCompatActivity {
    /**
     * Set in onCreate and read again by the click listener, so it must stay non-null once the list
     * is shown.
     */
    public SearchResultsArea mArea;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        Intent intent = getIntent();
        if (intent != null) {
            mArea = (SearchResultsArea) intent.getSerializableExtra("area");
        }
        // Saved state is consulted only when the intent supplied no area.
        if (mArea == null && savedInstanceState != null) {
            mArea = (SearchResultsArea) savedInstanceState.getSerializable("area");
        }
        if (mArea == null) {
            // Without an area there is nothing to title or list, so the method returns before
            // touching the action bar or the list.
            finish();
            return;
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setIcon(null);
            supportActionBar.setTitle(mArea.getArea());
        }
        ListView listView = findViewById(R.id.more_list);
        BaseAdapter adapter = new MoreSearchResultsAdapter(this, mArea);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoreSearchResultsActivity.this, ArticleActivity.class);
                // The result comes from the adapter at the tapped position. Its link and the
                // area's article type travel as the "url" and "type" extras.
                intent.putExtra("url", ((SearchResult) parent.getAdapter().getItem(position)).getLinkURL());
                intent.putExtra("type", mArea.getArticleType());
                startActivity(intent);
            }
        });
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_more, menu);
        // Must come after the inflate call, because setupTopbar looks up the menu_search item in
        // this menu.
        BaseActivity.setupTopbar(menu, this);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        // Up simply closes this screen rather than navigating to a declared parent activity.
        finish();
        return true;
    }
}
