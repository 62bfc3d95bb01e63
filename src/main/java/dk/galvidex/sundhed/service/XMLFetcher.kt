package dk.galvidex.sundhed.service

import zenlevia.kotlin.logger.L

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.Request

object XMLFetcher {
    const val TAG = "XMLFetcher"

    /**
     * Returns the response body as a stream, or null when the call fails or the response has no
     * body.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getInputStream(url: String, acceptEncoding: Boolean): InputStream? {
        val okHttpClient = HttpClient.okHttpClient
        var inputStream: InputStream? = null
        L.debug(TAG, "URL: $url")
        try {
            val builder = Request.Builder().apply {
                this.url(url)
                if (acceptEncoding) {
                    L.debug(TAG, "Adding encoding header")
                    // Setting this header by hand stops OkHttp from unzipping the body, so the
                    // stream comes back still gzip-compressed.
                    header("Accept-Encoding", "gzip")
                }
            }
            inputStream = okHttpClient.newCall(builder.build()).execute()
                .also { L.debug(TAG, "Response code: ${it.code}") }.body?.source()?.inputStream()
        } catch (tr: Throwable) {
            L.error("", "", tr)
        }
        return inputStream
    }

    @JvmStatic
    @Throws(IOException::class, IllegalArgumentException::class)
    fun getXMLfromURL(url: String): String? {
        var text: String? = null
        try {
            val outputStream = ByteArrayOutputStream()
            // A null stream (no response) gives null, so the caller retries and then reports it.
            // Closing the stream releases the response and its connection.
            getInputStream(url, false)?.use { it.copyTo(outputStream) } ?: return null
            // Uses the platform default charset, which is UTF-8 on Android.
            text = String(outputStream.toByteArray())
        } catch (tr: Throwable) {
            L.error("getXMLfromURL", "", tr)
        }
        return text
    }
}
