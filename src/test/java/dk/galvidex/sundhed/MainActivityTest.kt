package dk.galvidex.sundhed

import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import dk.galvidex.sundhed.app.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsWithItsThreeTabs() {
        TestServer.pointAppAt(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val actionBar = activity.supportActionBar!!
        val tabTexts = (0 until actionBar.tabCount).map {
            actionBar.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_text)!!.text.toString()
        }
        assertEquals(listOf("Forside", "Bogmærker", "Info"), tabTexts)
    }
}
