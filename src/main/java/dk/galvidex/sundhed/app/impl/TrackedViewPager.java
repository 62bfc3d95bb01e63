/*
 * A ViewPager that reports a screen view to the tracker from SundhedApplication and writes a debug
 * log each time a page is chosen by index, and only then moves to that page. Indexes 0 to 2 map to
 * fixed Danish screen names.
 */
package dk.galvidex.sundhed.app.impl;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.Log;

import dk.galvidex.sundhed.app.SundhedApplication;

import org.piwik.sdk.TrackHelper;

public class TrackedViewPager extends ViewPager {

    public TrackedViewPager(Context context) {
        super(context);
    }

    public TrackedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	public void setCurrentItem(int item) {
        String screenName = null;
		
		// Any index other than 0, 1 or 2 matches no case, so screenName stays null when it is
		// tracked and logged.
		switch (item) {
			case 0:
				screenName = "Forside";
				break;
			
			case 1:
				screenName = "Bogm\u00e6rker";
				break;
			
			case 2:
				screenName = "Information";
				break;
		}
		
		// Track it
		TrackHelper.track().screen(screenName).with(SundhedApplication.getTracker());
		Log.d("Analytics", screenName);
		
		// The base class does the actual page change, after the screen has been reported.
		super.setCurrentItem(item);
	}

}
