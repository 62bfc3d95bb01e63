/*
 * Browses a tree of TOCItem entries one level at a time, starting from the item passed in the
 * launching intent, with its children shown in a list. Tapping an article opens ArticleActivity
 * with its page id, and tapping any other entry shows that entry's children. Back returns to the
 * parent level until the root is reached, and then leaves normally. A level change slides the list
 * out, swaps the rows and the title when that animation ends, then slides the list back in. The
 * slide distance is the list width, measured in onResume.
 */
package dk.galvidex.sundhed.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import dk.galvidex.sundhed.R;
import dk.galvidex.sundhed.app.adapter.TOCAdapter;
import dk.galvidex.sundhed.model.xmlobject.TOCItem;
import dk.galvidex.sundhed.tools.ScreenSizeCalculator;

public class TOCActivity extends BaseActivity {

    /**
     * Class tag - used for logging
     */
    private static final String TAG = TOCActivity.class.getSimpleName();

    /**
     * Intent extra key shared by show and onCreate.
     */
    private static final String EXTRA_TOC_ITEM = "extra_toc_item";

    private TOCAdapter mAdapter;
    private ListView mList;

    private TOCItem mItem;
    /**
     * Static, so it is shared by all instances and keeps the last measured width. It is 0 until
     * the first measurement, and then the slides move no distance.
     */
    private static int sWidth;

    /**
     * Start the TOCActivity from another activity.
     *
     * @param context Context.
     */
    public static void show(Context context, TOCItem item) {
        Intent intent = new Intent(context, TOCActivity.class);
        intent.putExtra(EXTRA_TOC_ITEM, item);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toc);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setIcon(R.drawable.tabbar_main_active);

        //Lock orientation in lower screen resolutions
        if (ScreenSizeCalculator.calculateScreenSize(getResources().getDisplayMetrics()) < 6) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        TOCItem item = (TOCItem) getIntent().getSerializableExtra(EXTRA_TOC_ITEM);
        // Without an item, mList, mAdapter and mItem stay null. onResume skips measuring, and Back
        // falls through to the default behaviour.
        if (item == null) {
            Log.d(TAG, "TOC Item was null");
        } else {
            mList = findViewById(R.id.toc_list);
            mAdapter = new TOCAdapter(this);
            mList.setAdapter(mAdapter);

            // The first level is shown at once, without animation.
            setItems(item, false, false);

            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final TOCItem item = mAdapter.getItem(position);

                    // Articles open in their own screen; any other entry descends one level with a
                    // forward slide.
                    if (item.isArticle()) {
                        Intent intent = new Intent(TOCActivity.this, ArticleActivity.class);
                        intent.putExtra("id", item.getPageId());

                        startActivity(intent);
                    } else {
                        setItems(item, true, true);
                    }
                }
            });
        }
    }

    /**
     * When forward is true, the list slides left by sWidth and the new rows enter from the right;
     * when false, the directions are reversed. Example: with sWidth 1080 and forward true, the
     * list goes out from 0 to -1080 and comes in from 1080 to 0, 100 ms each. mItem changes at
     * once, but the rows and title change only when the out animation ends.
     */
    private void setItems(final TOCItem item, boolean animate, final boolean forward) {
        mItem = item;
        // Sorts the whole subtree each time a level is shown.
        mItem.sortChildrenRecursively();

        if (animate) {
            final Animation out = new TranslateAnimation(0f, forward ? -sWidth : sWidth, 0f, 0f);
            out.setDuration(100);
            out.setFillAfter(false);
            out.setInterpolator(new AccelerateInterpolator());
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAdapter.setItems(mItem.getChildren());
                    mAdapter.notifyDataSetChanged();
                    getSupportActionBar().setTitle(item.getNavigationTitle());

                    Animation in = new TranslateAnimation(forward ? sWidth : -sWidth, 0f, 0f, 0f);
                    in.setDuration(100);
                    in.setFillAfter(false);
                    in.setInterpolator(new DecelerateInterpolator());
                    mList.startAnimation(in);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mList.startAnimation(out);

        } else {
            mAdapter.setItems(mItem.getChildren());
            mAdapter.notifyDataSetChanged();
            getSupportActionBar().setTitle(item.getNavigationTitle());
        }
    }

    @Override
    public void onBackPressed() {
        // An item without a parent is the root, so Back leaves the activity as usual.
        if (mItem != null && mItem.getParent() != null) {
            setItems(mItem.getParent(), true, false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mList != null) {
            //Measure the list width used by the slide animations
            mList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // The listener removes itself after the first pass, so the width is measured
                    // once per resume.
                    mList.getViewTreeObserver().removeOnPreDrawListener(this);
                    sWidth = mList.getWidth();
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(@NonNull  Menu menu) {

        // Get the MenuInflater and inflate the menu items
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_more, menu);

        setupTopbar(menu, this);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void handleOnHomeClicked() {
        // Up closes the activity instead of climbing one level the way Back does.
        finish();
    }
}
