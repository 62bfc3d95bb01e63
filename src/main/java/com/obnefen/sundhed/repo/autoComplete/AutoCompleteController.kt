/*
 * Fetches keyword suggestions for a search query over HTTP and decodes the XML reply into an
 * ArrayOfStrings. The method is an extension on CoroutineScope, so callers must bring it into
 * scope with with(controller). It returns a Deferred that runs on the IO dispatcher. A body that
 * fails to read is passed on as a failed Expected rather than decoded.
 */
package com.obnefen.sundhed.repo.autoComplete

import com.obnefen.sundhed.repo.autoComplete.models.ArrayOfStrings
import com.obnefen.sundhed.repo.bll.bodyOrFailed
import com.obnefen.sundhed.repo.network.KtorClient
import zenlevia.kotlin.patterns.Expected
import zenlevia.kotlin.patterns.ExpectedFailed
import zenlevia.kotlin.patterns.ExpectedSuccess
import io.ktor.client.request.get
import io.ktor.http.encodeURLPath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import nl.adaptivity.xmlutil.serialization.XML

class AutoCompleteController(private val baseUrl: String) {
    private val client by lazy {
        KtorClient.client
    }

    // Fetches the raw XML keyword list on the IO dispatcher and parses it.
    fun CoroutineScope.getAutoCompletionsBy(
        searchQuery: String,
        appType: String,
    ): Deferred<Expected<ArrayOfStrings>> = async(Dispatchers.IO) {
        Expected.catching {
            // The query is path-encoded so spaces and other unsafe characters stay inside one
            // segment; appType is inserted unencoded.
            val response = client.get(
                "$baseUrl/Services/rcs/AutoCompleteKeywords/${searchQuery.encodeURLPath()}/$appType"
            )
            // Decoding happens only on a successful body, and XML errors surface inside
            // Expected.catching.
            when (val body = response.bodyOrFailed()) {
                is ExpectedSuccess -> success(XML.decodeFromString(ArrayOfStrings.serializer(), body.value))
                is ExpectedFailed -> failed(body.error)
            }
        }
    }
}
