/*
 * Parses a table-of-contents stream on a background task with a new TOCPullParser for this app's
 * type and passes the TOCRoot to the listener, or reports a load error when parsing fails.
 */
package dk.galvidex.sundhed.service.parser

import android.os.AsyncTask
import android.util.Log

import androidx.fragment.app.FragmentActivity

import zenlevia.kotlin.logger.L

import dk.galvidex.patienthaandbogen.R
import dk.galvidex.sundhed.model.xmlobject.TOCRoot

import java.io.InputStream

class XMLTOCParser(activity: FragmentActivity, listener: XMLTOCParserListener) : XMLParser<XMLTOCParserListener>(activity, listener) {

    val appType: String = activity.getString(R.string.app_type)

    override fun onXmlISLoaded(inputStream: InputStream?) {
        // timeRef is taken when the stream arrives, so the logged total also counts reading the
        // body during parsing.
        val timeRef = System.currentTimeMillis()
        // A null stream starts no task, so the listener gets no callback at all.
        if (inputStream != null) {
            object : AsyncTask<InputStream, Void, TOCRoot?>() {
                override fun doInBackground(vararg xml: InputStream): TOCRoot? {
                    val parser = TOCPullParser(appType)
                    var result: TOCRoot? = null
                    // Any throwable, such as non-gzip input or a non-numeric field, leaves result
                    // null and leads to onErrorLoadingResult.
                    try {
                        val time = System.currentTimeMillis()
                        parser.parse(xml[0])
                        Log.e("test", "took ${System.currentTimeMillis() - time}ms to parse")
                        result = parser.result
                    } catch (tr: Throwable) {
                        L.error("", "", tr)
                    }
                    return result
                }

                override fun onPostExecute(result: TOCRoot?) {
                    if (result != null) {
                        L.error("", "Parsing done: TOC. Time spent (download and parse): ${(System.currentTimeMillis() - timeRef)} ms", null)
                        mCallback.onTOCLoaded(result)
                    } else {
                        mCallback.onErrorLoadingResult()
                    }
                }
            }.execute(inputStream)
        }
    }

    override fun onXmlLoaded(xmlString: String) {
    }
}
