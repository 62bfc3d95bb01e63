package dk.galvidex.sundhed.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import dk.galvidex.sundhed.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Send a request to a webserver that sends mail on behalf of a specified user
 *
 * @param params recieverEmail, senderEmail, message, articleTitle, articleUrl, name
 */
public class ContactRequest extends AsyncTask<String, Void, Boolean> {
    private static final String TAG = ContactRequest.class.getSimpleName();
    private Context mContext;
    private static final String ENCODING = "UTF-8";
    private static final String ERROR_STRING = "error";

    public ContactRequest(Context context) {
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // Expects six values in this order: receiver email, sender email, message, article title,
        // article URL, sender name. With fewer than six, it returns false before any request is
        // sent.
        Log.d(TAG, "Params length: " + params.length);

        // Check if all parameters have arrived
        if (params.length < 6) {
            Log.d(TAG, "Missing parameters, aborting");
            return false;
        } else {
            // generate url for request
            String url = generateContactUrl(params[0], params[1], params[2], params[3], params[4], params[5]);

            if (url != null) {
                // Send request
                if (!sendRequest(url, params[4])) {
                    // If the contact mail fails, the receipt is never attempted.
                    Log.d(TAG, "Error in contact request");
                    return false;
                } else {
                    // success, send reciept
                    url = generateRecieptUrl(params[1], params[0], params[2], params[3], params[4], params[5]);

                    // The receipt URL swaps the two emails, so the receipt is addressed to the
                    // sender. If the receipt fails, that is only logged and the task still returns
                    // true, since the contact mail went through.
                    if (url != null) {
                        if (!sendRequest(url, params[4])) {
                            Log.d(TAG, "Error in reciept request");
                        } else {
                            Log.d(TAG, "Success");
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * Generate the url for contacting an advisor
     *
     * @param recieverEmail receivers mail
     * @param senderEmail   senders mail
     * @param message       the written message
     * @param articleTitle  article title
     * @param articleUrl    article url
     * @param name          senders name
     * @return generated url
     */
    private String generateContactUrl(String recieverEmail, String senderEmail, String message, String articleTitle, String articleUrl, String name) {
        // Encode values
        String encodedRecieverEmail = null;
        String encodedSenderEmail = null;
        String encodedMessage = null;
        String encodedTitle = null;

        try {
            encodedRecieverEmail = URLEncoder.encode(recieverEmail, ENCODING);
            encodedSenderEmail = URLEncoder.encode(senderEmail, ENCODING);
            // The arguments must match the placeholder order in contact_url_param_message_contact:
            // message, article URL, name, sender email. The whole formatted text is encoded as one
            // value, so any '&' or '=' inside it cannot split the query.
            encodedMessage = URLEncoder.encode(
                    String.format(
                            mContext.getString(R.string.contact_url_param_message_contact),
                            message, articleUrl, name, senderEmail), ENCODING);
            encodedTitle = URLEncoder.encode(
                    String.format(mContext.getString(R.string.contact_url_param_subject_contact), articleTitle), ENCODING);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run. Any
            // value not yet encoded stays null, and String.format writes it into the URL as the
            // text "null".
            Log.d(TAG, "Error encoding url");
            e.printStackTrace();
        }

        return compileUrl(encodedRecieverEmail, encodedSenderEmail, encodedMessage, encodedTitle);
    }

    /**
     * Generate the url for the receipt
     *
     * @param recieverEmail receivers mail
     * @param senderEmail   senders mail
     * @param message       the written message
     * @param articleTitle  article title
     * @param articleUrl    article url
     * @param name          senders name
     * @return generated url
     */
    private String generateRecieptUrl(String recieverEmail, String senderEmail, String message, String articleTitle, String articleUrl, String name) {
        // Encode values
        String encodedRecieverEmail = null;
        String encodedSenderEmail = null;
        String encodedMessage = null;
        String encodedTitle = null;

        try {
            encodedRecieverEmail = URLEncoder.encode(recieverEmail, ENCODING);
            encodedSenderEmail = URLEncoder.encode(senderEmail, ENCODING);
            // The arguments must match the placeholder order in contact_url_param_message_reciept:
            // message, name, receiver email, article title, article URL.
            encodedMessage = URLEncoder.encode(
                    String.format(
                            mContext.getString(R.string.contact_url_param_message_reciept),
                            message, name, recieverEmail, articleTitle, articleUrl), ENCODING);
            encodedTitle = URLEncoder.encode(
                    mContext.getString(R.string.contact_url_param_subject_reciept), ENCODING);
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "Error encoding url");
            e.printStackTrace();
        }

        return compileUrl(encodedRecieverEmail, encodedSenderEmail, encodedMessage, encodedTitle);
    }

    /**
     * Compile a url from the base url and the parameters
     *
     * @param recieverEmail receivers mail
     * @param senderEmail   senders mail
     * @param message       the written message
     * @param subject       article title
     * @return compiled url
     */
    private String compileUrl(String recieverEmail, String senderEmail, String message, String subject) {
        // The contact_url placeholders take receiver, sender, message and subject, followed by the
        // current time in milliseconds. The timestamp makes two identical messages still produce
        // different URLs. All values must already be URL-encoded.
        String url = String.format(mContext.getString(R.string.contact_url),
                recieverEmail, senderEmail, message, subject, System.currentTimeMillis());
        return url;
    }

    /**
     * Initiate a HTTP get request on a specified url
     *
     * @param url Url to send request to
     */
    private boolean sendRequest(String url, String referer) {
        // Set up request
        HttpClient http = new DefaultHttpClient();
        // Returns true only when the status is 200 and the body is something other than exactly
        // ERROR_STRING. A missing response or entity, any other status, or an IOException gives
        // false.
        HttpGet request = new HttpGet(url);
        // The article URL is passed as the referer.
        request.addHeader("Referer", referer);
        request.addHeader("Connection", "keep-alive");

        Log.d(TAG, "Sending request - URL: " + url);

        try {
            // Load response
            HttpResponse response = http.execute(request);

            if (response != null) {
                int code = response.getStatusLine().getStatusCode();
                Log.d(TAG, "Response code: " + code);

                // Ensure good request
                if (code == HttpStatus.SC_OK) {
                    // Load data
                    HttpEntity entity = response.getEntity();

                    if (entity != null) {
                        InputStream inputStream = entity.getContent();

                        // Read stream
                        ByteArrayOutputStream content = new ByteArrayOutputStream();
                        byte[] sBuffer = new byte[512];
                        int readBytes = 0;

                        while ((readBytes = inputStream.read(sBuffer)) != -1) {
                            content.write(sBuffer, 0, readBytes);
                        }

                        // The body is decoded with the platform default charset. The comparison
                        // below is exact, so whitespace around "error" would count as success.
                        String responseString = new String(content.toByteArray());
                        Log.d(TAG, responseString);

                        if (!ERROR_STRING.equals(responseString)) {
                            return true;
                        }

                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the response stream and the client's connections.
            http.getConnectionManager().shutdown();
        }
        return false;
    }
}
