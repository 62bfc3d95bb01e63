/*
 * Shows search results for a query in three pager pages that are kept in step with three
 * action-bar tabs. A search intent supplies the query, and loadSearchResults starts an
 * XMLSearchResultsParser with this activity as its listener. onSearchResultsLoaded then groups the
 * results by article type into mAreaMap, and the fragments read that map through getSearchResults.
 * Each fragment reports its tag through setFragTag, so the activity can find live fragments by tag
 * and call startLoad, removeResults or updateContentViews on them. The grouped map and the query
 * are saved in the instance state, so a recreated activity can redraw without searching again.
 */
package dk.galvidex.sundhed.app.activity;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.app.NavUtils;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import dk.galvidex.sundhed.R;
import dk.galvidex.sundhed.app.SundhedApplication;
import dk.galvidex.sundhed.app.fragment.ArticlesFragment;
import dk.galvidex.sundhed.app.fragment.PicturesFragment;
import dk.galvidex.sundhed.app.fragment.SearchResultsFragmentAbs;
import dk.galvidex.sundhed.app.fragment.VideosFragment;
import dk.galvidex.sundhed.model.SearchResultsArea;
import dk.galvidex.sundhed.service.parser.XMLSearchResultsParser;
import dk.galvidex.sundhed.service.parser.XMLSearchResultsParserListener;
import dk.galvidex.sundhed.tools.ScreenSizeCalculator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.piwik.sdk.TrackHelper;

public class SearchResultsActivity
        extends BaseActivity
        implements XMLSearchResultsParserListener, SearchResultsFragmentAbs.SearchResultsFragmentListener {

    /**
     * Class tag - used for logging
     */
    private static final String TAG = SearchResultsActivity.class.getSimpleName();

    /**
     * Bundle keys for saving the grouped results and the query across activity recreation.
     */
    private static final String BUNDLE_EXTRA_RESULTS = "results";
    private static final String BUNDLE_EXTRA_QUERY = "query";

    /**
     * Tab positions, also used as page indexes in the adapter's getItem; tabs are added in this
     * same order, so a tab's position equals its page index.
     */
    public static final int TAB_POSITION_ARTIKLER = 0;
    public static final int TAB_POSITION_BILLEDER = 1;
    public static final int TAB_POSITION_VIDEOER = 2;

    /**
     * Search result map
     */
    private Map<SearchResultsArea.ArticleType, List<SearchResultsArea>> mAreaMap;

    /**
     * Text field inside the SearchView, looked up in onCreateOptionsMenu; it is null until the
     * menu has been built.
     */
    private AutoCompleteTextView mSearchText;

    /**
     * Kept so that onPause can cancel a load that is still running.
     */
    private XMLSearchResultsParser mSearchResultsParser;

    private SearchViewPagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private String mQuery;
    private ActionBar mActionBar;
    private SearchView mSearchView;
    /**
     * Tags reported by each fragment through setFragTag, used by getFragment to look fragments up
     * in the support FragmentManager. The map is created in onCreate, so setFragTag ignores tags
     * that arrive before that.
     */
    private Map<SearchFragmentType, String> mFragmentTags;

    public enum SearchFragmentType {
        ARTICLES,
        PICTURES,
        VIDEOS
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        //Lock orientation in lower screen resolutions
        if (ScreenSizeCalculator.calculateScreenSize(getResources().getDisplayMetrics()) < 6) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mActionBar = getSupportActionBar();
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setIcon(R.drawable.tabbar_main_active);

        mFragmentTags = new HashMap<>();

        //Pager setUp
        mPager = findViewById(R.id.search_pager);

        // Makes the tabs follow swipes: a newly selected page selects the tab at the same
        // position.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mActionBar.setSelectedNavigationItem(position);
            }
        });
        mPagerAdapter = new SearchViewPagerAdapter(this);
        mPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 2 keeps every created page alive, so getAllFragments can
        // still find all of them after the user swipes away.
        mPager.setOffscreenPageLimit(2);

        //Tabs
        Resources res = getResources();

        ActionBar.Tab tabArticles = mActionBar.newTab().setCustomView(R.layout.item_tab_search);
        ActionBar.Tab tabImages = mActionBar.newTab().setCustomView(R.layout.item_tab_search);
        ActionBar.Tab tabVideo = mActionBar.newTab().setCustomView(R.layout.item_tab_search);

        ((TextView) tabArticles.getCustomView().findViewById(R.id.tab_text)).setText(res.getString(R.string.tab_articles));
        ((TextView) tabImages.getCustomView().findViewById(R.id.tab_text)).setText(res.getString(R.string.tab_pictures));
        ((TextView) tabVideo.getCustomView().findViewById(R.id.tab_text)).setText(res.getString(R.string.tab_video));

        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                mPager.setCurrentItem(tab.getPosition());
                selectTab(tab, tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                unSelectTab(tab, tab.getPosition());
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

                // Does nothing
            }
        };

        tabArticles.setTabListener(tabListener);
        tabImages.setTabListener(tabListener);
        tabVideo.setTabListener(tabListener);

        mActionBar.addTab(tabArticles);
        mActionBar.addTab(tabImages);
        mActionBar.addTab(tabVideo);

        // Sets the starting text colors so the articles tab looks selected and the other two look
        // unselected.
        selectTab(tabArticles, TAB_POSITION_ARTIKLER);
        unSelectTab(tabImages, TAB_POSITION_BILLEDER);
        unSelectTab(tabVideo, TAB_POSITION_VIDEOER);

        mPager.setCurrentItem(TAB_POSITION_ARTIKLER);

        // On recreation the saved map and query are restored. If there is a query but no map, the
        // search runs again. On first creation nothing is loaded here; onResume handles the intent
        // because mAreaMap is still null.
        if (savedInstanceState != null) {
            mAreaMap = (Map<SearchResultsArea.ArticleType, List<SearchResultsArea>>) savedInstanceState.getSerializable(BUNDLE_EXTRA_RESULTS);
            mQuery = savedInstanceState.getString(BUNDLE_EXTRA_QUERY);
            if (mAreaMap == null) {
                loadSearchResults();
            }
        }
    }

    /**
     * Selection is shown only by the tab text color: dark grey when selected, light grey when not.
     */
    private void selectTab(ActionBar.Tab tab, int position) {
        Resources res = getResources();
        TextView text = tab.getCustomView().findViewById(R.id.tab_text);
        text.setTextColor(res.getColor(R.color.grey_dark));
    }

    private void unSelectTab(ActionBar.Tab tab, int position) {
        Resources res = getResources();
        TextView text = tab.getCustomView().findViewById(R.id.tab_text);
        text.setTextColor(res.getColor(R.color.grey_light));
    }


    @Override
    protected void onStart() {
        // Reports this screen to the analytics tracker each time the activity starts.
        String screenName = "Søgeresultater";
        TrackHelper.track().screen(screenName).with(SundhedApplication.getTracker());
        Log.d("Analytics", screenName);
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops a load that is in progress when the activity leaves the foreground. If no results
        // arrived, mAreaMap is still null, so onResume handles the intent again and restarts the
        // search.
        if (mSearchResultsParser != null)
            mSearchResultsParser.cancelAsync();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mAreaMap != null) {
            // The map built in onSearchResultsLoaded is a HashMap, which is Serializable, so this
            // cast holds for it.
            outState.putSerializable(BUNDLE_EXTRA_RESULTS, (Serializable) mAreaMap);
        }
        if (mQuery != null) {
            outState.putString(BUNDLE_EXTRA_QUERY, mQuery);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Get the MenuInflater and inflate the menu items
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);

        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // If the menu item has no action view, the method returns early and skips the top bar and
        // search setup.
        mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));

        // Set up the menu item with a searchable configuration
        if (mSearchView == null) {
            return super.onCreateOptionsMenu(menu);
        }
        setupTopbar(menu, this);

        // -----------------------
        // Set the search settings
        // -----------------------
        SearchableInfo info = searchManager.getSearchableInfo(this.getComponentName());
        mSearchView.setSearchableInfo(info);
        mSearchView.setIconifiedByDefault(true);
        mSearchText = mSearchView.findViewById(R.id.search_src_text);
        // The menu may be built after the query is already known, so the query is copied into the
        // field here; loadSearchResults does the same for the opposite order.
        setSearchTextQuery();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The intent search runs only when there are no results yet, so resuming with loaded or
        // restored results does not search again.
        if (mAreaMap == null) {
            Intent intent = getIntent();
            handleIntent(intent);
        }
        if (mSearchView != null) {
            mSearchView.clearFocus();
        }
    }

    @Override
    public void handleOnHomeClicked() {
        NavUtils.navigateUpFromSameTask(this);
    }

    private Fragment getFragment(SearchFragmentType type) {
        // Finds the fragment by the tag it reported through setFragTag.
        return getSupportFragmentManager().findFragmentByTag(mFragmentTags.get(type));
    }

    /**
     * Method from {@link android.app.Activity}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes later onResume calls, which read getIntent while mAreaMap is null, use
        // this new query instead of the old one.
        Log.d(TAG, "onNewIntent");

        // Set the new intent
        setIntent(intent);

        // Handle the intent
        handleIntent(intent);
    }

    /**
     * Check if the {@link android.content.Intent} is to start a search. If it is, search for the query.
     *
     * @param intent The intent to check.
     */
    private void handleIntent(Intent intent) {

        // Check if this is a search intent
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            // Initiate the search
            mQuery = intent.getStringExtra(SearchManager.QUERY);
            Log.d(TAG, "New query: " + mQuery);
            // A non-search intent, or one without a query, leaves the current query and results as
            // they are.
            if (mQuery != null)
                loadSearchResults();
        }
    }

    private void setSearchTextQuery() {

        // Needs both the menu, which supplies mSearchText, and a query. It is called from
        // onCreateOptionsMenu and from loadSearchResults, so whichever of the two happens last
        // fills in the field.
        if (mSearchText != null && mQuery != null) {

            // Populate the search text field
            mSearchText.setText(mQuery);

            // Hide the keyboard
            mSearchView.setIconified(false);
            mSearchView.clearFocus();

            // Set the cursor position
            mSearchText.setSelection(mSearchText.getText().length());
        }
    }

    /**
     * The order matters. Old results are cleared from the fragments, and mAreaMap is set to null
     * so that getSearchResults returns null while loading. A new parser then starts, and every
     * fragment that already exists is told to start loading. Fragments created later are not in
     * getAllFragments at this point, so they miss startLoad.
     */
    private void loadSearchResults() {
        if (mQuery != null) {
            removeSearchResults();
            mAreaMap = null;
            mSearchResultsParser = new XMLSearchResultsParser(this, this);
            mSearchResultsParser.loadSearchResults(mQuery);
            for (SearchResultsFragmentAbs frag : getAllFragments()) {
                frag.startLoad();
            }
            setSearchTextQuery();
        } else {
            Log.d(TAG, "Query was null");
        }
    }

    @Override
    public void onSearchResultsLoaded(@NonNull List<SearchResultsArea> searchResults) {
        // A fresh map gets an empty list for ARTICLE, IMAGE and MOVIE, so each of these types has
        // a non-null list even when the search finds nothing.
        mAreaMap = new HashMap<>();
        mAreaMap.put(SearchResultsArea.ArticleType.ARTICLE, new ArrayList<SearchResultsArea>());
        mAreaMap.put(SearchResultsArea.ArticleType.IMAGE, new ArrayList<SearchResultsArea>());
        mAreaMap.put(SearchResultsArea.ArticleType.MOVIE, new ArrayList<SearchResultsArea>());

        if (!searchResults.isEmpty()) {
            for (SearchResultsArea area : searchResults) {

                //Hack to show "Sygdomme" first
                if (area.getArticleType() == SearchResultsArea.ArticleType.ARTICLE &&
                        (area.getArea().equalsIgnoreCase("Sygdomme") || area.getArea().equalsIgnoreCase("Tilstande og sygdomme"))) {
                    mAreaMap.get(area.getArticleType()).add(0, area);
                } else {
                    mAreaMap.get(area.getArticleType()).add(area);
                }
            }
        }

        // Show the search results
        showSearchResults();
    }

    /**
     * Will draw search results on the tabs
     */
    private void showSearchResults() {
        // Fragments pull the data themselves through getSearchResults; this only tells them to
        // redraw.
        for (SearchResultsFragmentAbs frag : getAllFragments()) {
            frag.updateContentViews();
        }
    }

    private void removeSearchResults() {
        for (SearchResultsFragmentAbs frag : getAllFragments()) {
            frag.removeResults();
        }
    }

    @Override
    public void onErrorLoadingResult() {
        // mAreaMap stays null after an error. The fragments therefore get null from
        // getSearchResults, and the next onResume runs the intent search again.
        Log.d(TAG, "onErrorLoadingResult");
        //Show the content view without updating it with results
        showSearchResults();
    }

    @Override
    public Map<SearchResultsArea.ArticleType, List<SearchResultsArea>> getSearchResults() {
        return mAreaMap;
    }

    /**
     * Posts the toast to the UI thread, so it can be called from a background thread.
     */
    public void uiThreadToast(final String message) {
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(SearchResultsActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onXMLException(String errorMessage) {
        // This and the other two exception callbacks only log the message.
        Log.d(TAG, "onXMLException: " + errorMessage);
    }

    @Override
    public void onConnectionException(String errorMessage) {
        Log.d(TAG, "onConnectionException: " + errorMessage);
    }

    @Override
    public void onURLException(String errorMessage) {
        Log.d(TAG, "onURLException: " + errorMessage);
    }

    public void onQuitButton() {
        finish();
    }

    @Override
    public void setFragTag(SearchFragmentType type, String tag) {
        // Guards against calls that arrive before onCreate has created the tag map.
        if (mFragmentTags != null) {
            mFragmentTags.put(type, tag);
        }
    }

    private List<SearchResultsFragmentAbs> getAllFragments() {
        List<SearchResultsFragmentAbs> res = new ArrayList<>();
        if (mFragmentTags != null) {
            // Walks the types in enum order (ARTICLES, PICTURES, VIDEOS) and skips types whose
            // fragment is not found. The cast requires every tagged fragment to extend
            // SearchResultsFragmentAbs.
            for (int i = 0; i < SearchFragmentType.values().length; i++) {
                SearchResultsFragmentAbs frag = (SearchResultsFragmentAbs) getFragment(SearchFragmentType.values()[i]);
                if (frag != null) {
                    res.add(frag);
                }
            }
        }
        return res;
    }

    @Override
    public boolean isActivityRunning() {
        // Reports the activity as running until finish has been requested.
        return !isFinishing();
    }

    /**
     * Tab pager adapter
     */
    private class SearchViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed at three pages, one for each tab position.
         */
        private int mPageCount = 3;
        private Context mContext;

        public SearchViewPagerAdapter(AppCompatActivity activity) {
            super(activity.getSupportFragmentManager());
            mContext = activity;
        }

        @Override
        public Fragment getItem(int page) {
            Fragment fragment = null;
            Class<?> fragmentClass = null;
            // A page index outside the three tab positions leaves fragmentClass null, so getItem
            // returns null; getCount keeps the pager within 0–2.
            switch (page) {
                case TAB_POSITION_ARTIKLER:
                    fragmentClass = ArticlesFragment.class;
                    break;
                case TAB_POSITION_BILLEDER:
                    fragmentClass = PicturesFragment.class;
                    break;
                case TAB_POSITION_VIDEOER:
                    fragmentClass = VideosFragment.class;
                    break;
            }
            if (fragmentClass != null) {
                Log.d(TAG, "Instantiating " + fragmentClass.getSimpleName());
                // Fragment.instantiate creates the fragment through its public no-argument
                // constructor.
                fragment = Fragment.instantiate(mContext, fragmentClass.getName());
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mPageCount;
        }
    }
}
