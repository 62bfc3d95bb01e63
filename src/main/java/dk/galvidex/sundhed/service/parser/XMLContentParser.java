/*
 * Loads a content page by building a "GetContent/" service URL and fetching it with the inherited
 * FetchXMLAsync task. The fetched XML arrives through onXmlLoaded and goes to ParseContentAsync,
 * which parses it into a Content object off the main thread. The parsed result reaches the
 * listener's onContentLoaded from onPostExecute. A parse failure is reported through
 * onXMLException instead, and the stream-based callback is ignored.
 */
package dk.galvidex.sundhed.service.parser;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;

import dk.galvidex.sundhed.model.xmlobject.Content;
import dk.galvidex.sundhed.service.AppInfo;

import java.io.InputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Load and parse content XML
 */
public class XMLContentParser extends XMLParser<XMLContentParserListener> {
    private static final String TAG = XMLContentParser.class.getSimpleName();

    public XMLContentParser(@NonNull XMLContentParserListener listener, @NonNull Activity activity) {
        super(activity, listener);
    }

    /**
     * Load and parse content
     *
     * @param url Url relative to content.
     */
    public void loadContent(String url) {
        // Generate url
        url = AppInfo.getUrlServices(mContext) + "GetContent/" + url;
        // The url argument is appended as given, so callers must pass a relative path that is
        // already escaped.
        mAsync = new FetchXMLAsync(url);
        mAsync.execute();
    }

    @Override
    public void onXmlLoaded(String xml) {
        ParseContentAsync asyncTask = new ParseContentAsync();
        asyncTask.execute(xml);
    }

    @Override
    public void onXmlISLoaded(InputStream xml) {
        // Do nothing
    }

    /**
     * Async content parser
     */
    private class ParseContentAsync extends AsyncTask<String, Void, Content> {

        @Override
        protected Content doInBackground(String... params) {
            String xmlString = params[0];
            Content details = null;

            if (xmlString != null) {
                Log.d(TAG, "Parsing... ");
                Serializer serializer = new Persister();
                try {
                    // The false flag turns off strict mode, so elements and attributes in the XML
                    // that Content does not map are ignored rather than failing the read.
                    details = serializer.read(Content.class, xmlString, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // This runs inside doInBackground, so the listener receives the error on the
                    // worker thread, not the main thread.
                    mCallback.onXMLException(Content.class.getSimpleName() + " " + e.getMessage());
                    // Cancelling makes AsyncTask skip onPostExecute, so onContentLoaded is not
                    // called after an error has been reported.
                    cancel(true);
                }
            }

            return details;
        }

        @Override
        protected void onPostExecute(Content content) {
            // Content is null when the input string was null, and then the listener gets no
            // callback at all.
            if (content != null) {
                Log.d(TAG, "Parsing done. Page title: " + content.getPageTitle() +
                        " Authors: " + (content.getAuthors() != null ? content.getAuthors().size() : "0") +
                        " Page links: " + (content.getPageLinks() != null ? content.getPageLinks().size() : "0") +
                        " Page media: " + (content.getPageMedia() != null ? content.getPageMedia().size() : "0"));

                mCallback.onContentLoaded(content);
            }
        }
    }
}
