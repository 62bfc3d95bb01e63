/*
 * The main tabbed screen: three action-bar tabs kept in step with a three-page pager of front
 * page, bookmarks and info fragments. A swipe selects the matching tab, and a tab selection moves
 * the pager and swaps the active and inactive styling. The adapter maps page positions to tags,
 * and getFragment() creates each fragment once and caches it in a map. The activity also holds the
 * table of contents for the front-page fragment through its listener methods, and it locks
 * portrait on screens measured below 6.
 */
package dk.galvidex.sundhed.app.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dk.galvidex.sundhed.R;
import dk.galvidex.sundhed.app.fragment.BookmarksFragment;
import dk.galvidex.sundhed.app.fragment.FrontpageFragment;
import dk.galvidex.sundhed.app.fragment.InfoFragment;
import dk.galvidex.sundhed.app.impl.TrackedViewPager;
import dk.galvidex.sundhed.model.xmlobject.TOCItem;
import dk.galvidex.sundhed.tools.ScreenSizeCalculator;

import java.util.HashMap;
import java.util.Map;

/**
 * The MainActivity of the application contains a ViewPager with custom PagerAdapter
 * which is used for setting the Fragments for the 3 tabs.
 * <p/>
 * The purpose of the MainActivity is to setup the ActionBar with tab navigation and also to
 * create the needed Fragments.
 * <p/>
 * The Fragments are not instantiated in the PagerAdapter, but in the MainActivities method
 * getFragment(MainFragmentTag tag).
 */
public class MainActivity extends BaseActivity implements FrontpageFragment.FrontpageFragmentListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    private ActionBar mActionBar;
    private TrackedViewPager mPager;
    /**
     * Filled lazily by getFragment(). A fresh map is built in each onCreate, so the cache lasts
     * only for this activity instance.
     */
    private Map<MainFragmentTag, Fragment> mFragments;
    /**
     * Null until a fragment calls setToc, which is what didLoadToc() tests.
     */
    private TOCItem mToc;

    /**
     * Enumerator for all the fragments of the MainActivity.
     */
    private enum MainFragmentTag {
        FRONTPAGE, BOOKMARKS, INFO
    }

    /**
     * Positions of the tabs and pager pages.
     */
    public static final int TAB_POSITION_FRONTPAGE = 0;
    /**
     * Each position is both an action-bar tab index and a pager page index. selectTab, unSelectTab
     * and the adapter all switch on these values, so they must match the order of the tabs and
     * PAGE_COUNT.
     */
    public static final int TAB_POSITION_BOOKMARKS = 1;
    public static final int TAB_POSITION_INFO = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /**
         * Only devices of 6 inches or more may rotate.
         */
        final double deviceSize = ScreenSizeCalculator.calculateScreenSize(getResources().getDisplayMetrics());
        // The comparison is strict: a value of 5.9 locks portrait, and exactly 6 leaves
        // orientation unchanged.
        if (deviceSize < 6) {
            /* Lock the screen in portrait */
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            Log.d(TAG, "Locking screen orientation");
        }
        /** Map for keeping instances of the three fragments */
        mFragments = new HashMap<MainFragmentTag, Fragment>();

        /** ActionBar setup */
        mActionBar = getSupportActionBar();
        // Tab navigation mode is needed for the tabs added below to show in the bar.
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setHomeButtonEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(true);

        /**
         * Pager setup
         */
        mPager = findViewById(R.id.main_pager);
        // Swiping selects the matching tab, which calls onTabSelected. That calls setCurrentItem
        // on the page already shown and restyles the tab, so the two stay in sync without looping.
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                super.onPageSelected(position);
                mActionBar.setSelectedNavigationItem(position);
            }
        });
        mPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager()));
        // With three pages and a limit of 2, every page stays alive on either side of the current
        // one, so no tab's fragment is torn down while switching.
        mPager.setOffscreenPageLimit(2);

        /**
         * Create the custom tabs
         */
        Resources res = getResources();

        // Each tab inflates its own copy of the same layout, so its icon and text views can be
        // styled independently.
        ActionBar.Tab tabFrontpage = mActionBar.newTab().setCustomView(R.layout.item_tab_main);
        ActionBar.Tab tabBookmarks = mActionBar.newTab().setCustomView(R.layout.item_tab_main);
        ActionBar.Tab tabInfo = mActionBar.newTab().setCustomView(R.layout.item_tab_main);

        ((TextView) tabFrontpage.getCustomView().findViewById(R.id.tab_text)).setText(res.getString(R.string.tab_frontpage));
        ((TextView) tabBookmarks.getCustomView().findViewById(R.id.tab_text)).setText(res.getString(R.string.tab_bookmarks));
        ((TextView) tabInfo.getCustomView().findViewById(R.id.tab_text)).setText(res.getString(R.string.tab_info));

        /**
         * Keep the pager and the tab appearance in sync with the selected tab
         */
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                // Uses the tab index directly as the page index, which works only while tabs are
                // added in page order.
                mPager.setCurrentItem(tab.getPosition());
                selectTab(tab, tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
                unSelectTab(tab, tab.getPosition());
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };
        // One listener serves all tabs and tells them apart by position.
        tabFrontpage.setTabListener(tabListener);
        tabBookmarks.setTabListener(tabListener);
        tabInfo.setTabListener(tabListener);

        /**
         * Add the tabs to the ActionBar
         */
        mActionBar.addTab(tabFrontpage, TAB_POSITION_FRONTPAGE);
        mActionBar.addTab(tabBookmarks, TAB_POSITION_BOOKMARKS);
        mActionBar.addTab(tabInfo, TAB_POSITION_INFO);

        // The initial look is set explicitly: the front page as active and the others as inactive,
        // matching pager page 0.
        selectTab(tabFrontpage, TAB_POSITION_FRONTPAGE);
        unSelectTab(tabBookmarks, TAB_POSITION_BOOKMARKS);
        unSelectTab(tabInfo, TAB_POSITION_INFO);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Main activity was destroyed");
    }

    /**
     * Sets the theme text colour and the active icon for the position; a position outside 0 to 2
     * changes only the text colour.
     */
    private void selectTab(ActionBar.Tab tab, int position) {
        Resources res = getResources();
        ImageView icon = tab.getCustomView().findViewById(R.id.tab_icon);
        TextView text = tab.getCustomView().findViewById(R.id.tab_text);
        text.setTextColor(res.getColor(R.color.app_theme));

        switch (position) {
            case TAB_POSITION_FRONTPAGE:
                icon.setImageDrawable(res.getDrawable(R.drawable.tabbar_main_active));
                break;
            case TAB_POSITION_BOOKMARKS:
                icon.setImageDrawable(res.getDrawable(R.drawable.tabbar_bookmarks_active));
                break;
            case TAB_POSITION_INFO:
                icon.setImageDrawable(res.getDrawable(R.drawable.tabbar_info_active));
                break;
        }
    }

    /**
     * The mirror of selectTab, using the grey text colour and the inactive icons.
     */
    private void unSelectTab(ActionBar.Tab tab, int position) {
        Resources res = getResources();
        ImageView icon = tab.getCustomView().findViewById(R.id.tab_icon);
        TextView text = tab.getCustomView().findViewById(R.id.tab_text);
        text.setTextColor(res.getColor(R.color.grey_light));

        switch (position) {
            case TAB_POSITION_FRONTPAGE:
                icon.setImageDrawable(res.getDrawable(R.drawable.tabbar_main_inactive));
                break;
            case TAB_POSITION_BOOKMARKS:
                icon.setImageDrawable(res.getDrawable(R.drawable.tabbar_bookmarks_inactive));
                break;
            case TAB_POSITION_INFO:
                icon.setImageDrawable(res.getDrawable(R.drawable.tabbar_info_inactive));
                break;
        }
    }

    /**
     * Return instance of a Fragment by the specified tag.
     *
     * @param tag The MainFragmentTag the fragment is by
     * @return The cached instance of that fragment, created on first request
     */
    private Fragment getFragment(MainFragmentTag tag) {
        // The adapter's getItem is the only caller, and FragmentPagerAdapter asks for an item only
        // when the fragment manager has no fragment for that page yet.
        if (mFragments.get(tag) == null) {
            Fragment frag = null;

            switch (tag) {
                case FRONTPAGE:
                    frag = new FrontpageFragment();
                    break;
                case BOOKMARKS:
                    frag = new BookmarksFragment();
                    break;
                case INFO:
                    frag = new InfoFragment();
                    break;
            }

            // A retained fragment keeps its instance across configuration changes instead of being
            // rebuilt by the fragment manager.
            frag.setRetainInstance(true);
            mFragments.put(tag, frag);
        }

        return mFragments.get(tag);
    }

    /**
     * Inflates the main menu and sets up the top bar.
     *
     * @param menu The menu for to setup
     */
    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, menu);
        setupTopbar(menu, this);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home is disabled on this screen in onCreate, and this override does nothing.
     */
    @Override
    public void handleOnHomeClicked() {
    }

    /**
     * Posts to the UI thread, so the method can be called from background threads; each message is
     * also written to the debug log.
     */
    public void uiThreadToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Toasting: " + message);
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * These three methods back the front-page listener; the contents live only in this activity
     * instance's field.
     */
    @Override
    public boolean didLoadToc() {
        return mToc != null;
    }

    @Override
    public void setToc(TOCItem toc) {
        mToc = toc;
    }

    @Override
    public TOCItem getToc() {
        return mToc;
    }

    /** Class for the PagerAdapter */
    private class MainViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must equal the number of tab positions, since getItem maps only positions 0 to 2 to a
         * tag.
         */
        private static final int PAGE_COUNT = 3;

        public MainViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int page) {
            // Converts a page position into a fragment tag so creation and caching stay in
            // getFragment().
            MainFragmentTag tag = null;
            switch (page) {
                case TAB_POSITION_FRONTPAGE:
                    tag = MainFragmentTag.FRONTPAGE;
                    break;

                case TAB_POSITION_BOOKMARKS:
                    tag = MainFragmentTag.BOOKMARKS;
                    break;

                case TAB_POSITION_INFO:
                    tag = MainFragmentTag.INFO;
                    break;

            }

            return getFragment(tag);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
