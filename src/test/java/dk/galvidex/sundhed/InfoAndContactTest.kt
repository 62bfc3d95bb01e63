/*
 * Covers the Info tab's rows and the contact form under Robolectric. The info test reads each row
 * through the list adapter, clicks it and opens the resulting ArticleActivity until its action bar
 * shows the row title. The contact tests open ContactActivity through ContactActivity.show, wrap
 * its fields in Form and send through the options menu. sendAndWaitForTheAnswer checks that the
 * form locks and shows progress while sending, then returns the result dialog. Mail checks look
 * only past the mail-log size taken before each send, so mails from earlier tests do not matter.
 */
package dk.galvidex.sundhed

import android.app.AlertDialog
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import contentserver.ContentServer
import dk.galvidex.sundhed.app.activity.ArticleActivity
import dk.galvidex.sundhed.app.activity.ContactActivity
import dk.galvidex.sundhed.app.activity.MainActivity
import dk.galvidex.sundhed.app.fragment.InfoFragment
import dk.galvidex.sundhed.service.ContactRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.ThreadPoolExecutor

@RunWith(RobolectricTestRunner::class)
class InfoAndContactTest {
    /**
     * This is a getter, so each use reads the application that Robolectric set up for the current
     * test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val articleUrl = "https://www.sundhed.dk/borger/patienthaandbogen/sygdomme/astma/"

    @Test
    fun theInfoRowsOpenTheirPages() {
        TestServer.pointAppAt(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.supportFragmentManager.fragments.filterIsInstance<InfoFragment>().single().requireView().findViewById<ListView>(R.id.info_list)!!
        // getView with a null convertView builds a fresh row each time. The cast requires the
        // adapter to return plain TextViews.
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) as TextView }
        assertEquals(listOf("Brugervilkår og jura", "Kontakt", "Om håndbogen", "Redaktører", "In English", "Om appen"), rows.map { it.text.toString() })

        for ((position, title) in listOf("Brugervilkår og jura", "Kontakt", "Om håndbogen", "Redaktører", "In English", "Om appen").withIndex()) {
            list.performItemClick(rows[position], position, 0)
            val intent = shadowOf(main).nextStartedActivity
            // Every row's URL must start with the test server's base plus the shared
            // about-the-handbook path, so each page loads from the test server.
            assertTrue(intent.getStringExtra("url")!!.startsWith(TestServer.server.baseUrl() + "/borger/patienthaandbogen/om-patienthaandbogen/"))
            // The started intent is fed to a real ArticleActivity, and the loop waits until that
            // page sets its title before clicking the next row.
            val page = Robolectric.buildActivity(ArticleActivity::class.java, intent).setup().get()
            TestServer.waitFor("the page $title") { page.supportActionBar!!.title == title }
        }
    }

    private class Form(val activity: ContactActivity) {
        val name = activity.findViewById<EditText>(R.id.contact_textfield_name)!!
        val email = activity.findViewById<EditText>(R.id.contact_textfield_email)!!
        val message = activity.findViewById<EditText>(R.id.contact_textfield_message)!!
        /**
         * send is a getter, so the menu item is looked up on every read; its enabled state changes
         * as the fields are edited.
         */
        val send get() = shadowOf(activity).optionsMenu.findItem(R.id.menu_send)
        val loading = activity.findViewById<View>(R.id.contact_loading)!!
    }

    private fun openForm(): Form {
        TestServer.pointAppAt(app)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ContactActivity.show(main, "Astma", articleUrl)
        return Form(Robolectric.buildActivity(ContactActivity::class.java, shadowOf(main).nextStartedActivity).setup().get())
    }

    private fun sendAndWaitForTheAnswer(form: Form): AlertDialog {
        // reset clears dialogs from earlier steps so that the wait only sees the dialog from this
        // send.
        ShadowAlertDialog.reset()
        // The send item must be enabled before sending. While the request runs, the progress view
        // is visible and all three fields and the send item are disabled. Once the dialog appears,
        // the progress view is gone.
        assertTrue(form.send.isEnabled)
        form.activity.onOptionsItemSelected(form.send)
        assertEquals(View.VISIBLE, form.loading.visibility)
        assertFalse(form.name.isEnabled || form.email.isEnabled || form.message.isEnabled || form.send.isEnabled)
        TestServer.waitFor("the answer") { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(View.GONE, form.loading.visibility)
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    @Test
    fun aValidFormSendsTheMailAndTheReceiptAndCloses() {
        val form = openForm()
        val activity = form.activity
        assertEquals("Skriv til redaktionen om artiklen Astma.", activity.findViewById<TextView>(R.id.contact_intro)!!.text.toString())
        // The send item stays off until all three fields are filled and the address is complete.
        // An address with no dot after the @ is refused, and a full one enables sending.
        assertFalse(form.send.isEnabled)
        form.name.setText("Ida Jensen")
        form.email.setText("a@b")
        form.message.setText("Tak for artiklen.")
        assertFalse(form.send.isEnabled)
        form.email.setText("ida@example.info")
        assertTrue(form.send.isEnabled)
        form.email.setText("ida@example.dk")
        // before records the mail log's length, so drop(before) sees only the mails from this
        // send.
        val before = TestServer.server.mails().size

        val dialog = sendAndWaitForTheAnswer(form)
        assertEquals(activity.getString(R.string.contact_request_ok_message), shadowOf(dialog).title)
        val editors = activity.getString(R.string.article_share_redaktion_email)
        // Exactly two mails go out, in this order. The first goes to the editors, with the article
        // URL and the sender appended to the message. The second is a receipt back to the sender
        // that quotes the message.
        assertEquals(listOf(
            ContentServer.Mail(editors, "ida@example.dk", "Henvendelse om artiklen: Astma",
                "Tak for artiklen.\n\nArtikel: $articleUrl\nFra: Ida Jensen (ida@example.dk)"),
            ContentServer.Mail("ida@example.dk", editors, "Kvittering for din henvendelse",
                "Kære Ida Jensen (ida@example.dk)\n\nTak for din henvendelse om artiklen \"Astma\" ($articleUrl):\n\nTak for artiklen.")
        ), TestServer.server.mails().drop(before))

        // The success dialog's positive button closes the contact screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestServer.waitFor("the screen to close") { activity.isFinishing }
    }

    @Test
    fun aRefusedMailOpensTheFormAgainAndTooFewValuesSendNothing() {
        val form = openForm()
        form.name.setText("Ida Jensen")
        // The address has two dots in a row. The send item still enables, but the request fails
        // and the error dialog is shown.
        form.email.setText("ida..jensen@example.dk")
        form.message.setText("Tak.")
        val before = TestServer.server.mails().size

        val dialog = sendAndWaitForTheAnswer(form)
        assertEquals(form.activity.getString(R.string.contact_request_error_message), shadowOf(dialog).title)
        // After a failure, the fields and the send item are enabled again and the screen stays
        // open, so the user can try again.
        assertTrue(form.name.isEnabled && form.email.isEnabled && form.message.isEnabled && form.send.isEnabled)
        assertFalse(form.activity.isFinishing)

        // ContactRequest is executed with these five values, and get() blocks until its Boolean
        // result is ready. The false result and the unchanged mail count show that this call sends
        // nothing.
        val sent = ContactRequest(app).execute("redaktion@example.dk", "ida@example.dk", "Tak.", "Astma", articleUrl).get()
        assertFalse(sent)
        assertEquals(before, TestServer.server.mails().size)
    }

    @Test
    fun aFormLeftWhileSendingShowsNoDialog() {
        val form = openForm()
        form.name.setText("Ida Jensen")
        form.email.setText("ida@example.dk")
        form.message.setText("Tak.")
        val before = TestServer.server.mails().size
        ShadowAlertDialog.reset()
        // finish() right after sending leaves the request still running on the AsyncTask pool.
        form.activity.onOptionsItemSelected(form.send)
        form.activity.finish()

        val tasks = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
        // Waits until both mails have arrived and no AsyncTask thread is active, so the task's
        // completion is left queued on the main looper.
        TestServer.waitFor("the mail and the receipt") { TestServer.server.mails().size == before + 2 && tasks.activeCount == 0 }
        // Idling the main looper runs the queued completion; the absence of any dialog shows that
        // a finished screen gets no result dialog.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
