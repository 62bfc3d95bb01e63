package dk.galvidex.sundhed

import android.widget.LinearLayout
import android.widget.TextView
import dk.galvidex.sundhed.app.activity.MainActivity
import dk.galvidex.sundhed.app.fragment.FrontpageFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FrontpageTest {

    private fun categories(list: LinearLayout) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.item_list_text)!!.text.toString() }

    @Test
    fun showsTheSpotAndTheCategoriesFromTheServer() {
        TestServer.pointAppAt(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<FrontpageFragment>().single()
        val binding = fragment.binding

        TestServer.waitFor("the front page") { binding.frontpageTocList.childCount > 0 && binding.frontpageSpotTextHeadline.text.isNotEmpty() }

        assertEquals("Astma om foråret", binding.frontpageSpotTextHeadline.text.toString())
        assertEquals("Pollen får mange med astma til at hoste. Læs om symptomer og behandling.", binding.frontpageSpotTextBody.text.toString())
        assertEquals(listOf("Symptomer", "Sundhed og livsstil", "Sygdomme", "Undersøgelser og behandling"), categories(binding.frontpageTocList))
    }
}
