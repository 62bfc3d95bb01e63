package dk.galvidex.sundhed.service.parser;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import dk.galvidex.sundhed.R;
import dk.galvidex.sundhed.model.xmlobject.AutoCompleteResults;
import dk.galvidex.sundhed.service.AppInfo;
import dk.galvidex.sundhed.service.XMLFetcher;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Parse XML for autoComplete
 */
public class XMLAutoCompleteParser {
    private static final String TAG = XMLSearchResultsParser.class.getSimpleName();

    /**
     * Load and parse auto complete search results
     *
     * @param context,        where we are calling from
     * @param searchTerms,    keywords searched for
     */
    public List<String> loadAutoCompleteResults(Context context, String searchTerms) throws Exception {
        AutoCompleteResults allSearch = null;

        // The app type is sent as the last path segment.
        String type = context.getResources().getString(R.string.app_type);
        String url = "";

        // handle spaces
        if (searchTerms.matches(".*\\s.*")) {
            // Each whitespace character becomes one space, and so %20 below, for example "ondt i"
            // becomes "ondt%20i".
            searchTerms = searchTerms.replaceAll("\\s", " ");
        }
        // Slashes, question marks, hashes and percent signs are escaped too, so the text stays one
        // path segment.
        searchTerms = Uri.encode(searchTerms);

        // construct url and xml string
        url = AppInfo.getUrlServices(context) + "AutoCompleteKeywords/" + searchTerms + "/" + type;
        String xmlString;
        try {
            xmlString = XMLFetcher.getXMLfromURL(url);
        } catch (SocketTimeoutException | SocketException | ConnectTimeoutException e) {
            // Network failures reach the caller unchanged.
            throw e;
        }

        if (xmlString != null) {
            Log.d(TAG, "Parsing... " + url + "\n" + xmlString);
            Serializer serializer = new Persister();

            try {
                allSearch = serializer.read(AutoCompleteResults.class, xmlString);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }

        // Both a missing XML string and a null parse result end here, so the caller gets an
        // exception instead of null results.
        if (allSearch == null) {
            throw new Exception("Autocomplete error");
        }
        return allSearch.getAutoCompleteResults();
    }
}
