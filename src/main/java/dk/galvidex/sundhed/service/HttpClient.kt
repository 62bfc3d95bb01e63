/*
 * Holds one default OkHttpClient, built lazily on first use and then shared.
 */
package dk.galvidex.sundhed.service

import okhttp3.OkHttpClient

object HttpClient {
    val okHttpClient by lazy { OkHttpClient.Builder().build() }
}
