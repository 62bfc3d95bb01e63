/*
 * Builds MainActivity against the test server and reads its action bar tabs, each label coming
 * from the tab's custom view. It then checks that selecting a tab moves the main ViewPager and
 * records a screen view on the application's tracker.
 */
package dk.galvidex.sundhed

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import dk.galvidex.sundhed.app.SundhedApplication
import dk.galvidex.sundhed.app.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithItsThreeTabsAndTracksTheOneShown() {
        TestServer.pointAppAt(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val actionBar = activity.supportActionBar!!
        val tabTexts = (0 until actionBar.tabCount).map {
            actionBar.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_text)!!.text.toString()
        }
        assertEquals(listOf("Forside", "Bogmærker", "Info"), tabTexts)

        // Selecting tab 2 moves the pager to page 2 and records "Information", which differs from
        // the tab's label "Info". Selecting tab 1 then records its own name.
        actionBar.selectTab(actionBar.getTabAt(2))
        assertEquals(2, activity.findViewById<ViewPager>(R.id.main_pager)!!.currentItem)
        assertEquals("Information", SundhedApplication.tracker.screenViews.last())
        actionBar.selectTab(actionBar.getTabAt(1))
        assertEquals("Bogmærker", SundhedApplication.tracker.screenViews.last())
    }
}
