/*
 * Fetches an article by id over HTTP and parses the XML body into ArticleContent, wrapping the
 * outcome in Expected. The work runs as an async on the IO dispatcher within the caller's scope,
 * and the caller awaits the returned Deferred. HTTP failures reported by bodyOrFailed, parse
 * failures and thrown exceptions all come back as failed results.
 */
package com.obnefen.sundhed.repo.article

import com.obnefen.sundhed.article.parser.articleXmlParser.ArticleXmlParser
import com.obnefen.sundhed.article.parser.models.ArticleContent
import com.obnefen.sundhed.repo.bll.bodyOrFailed
import com.obnefen.sundhed.repo.network.KtorClient
import zenlevia.kotlin.patterns.Expected
import zenlevia.kotlin.patterns.ExpectedFailed
import zenlevia.kotlin.patterns.ExpectedSuccess
import zenlevia.kotlin.patterns.Expected.Companion.ExpectedFailedImpl
import zenlevia.kotlin.patterns.Expected.Companion.ExpectedSuccessImpl
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ArticleController(
    val baseUrl: String
) {
    /**
     * Resolved on first access, so the shared client is only read once a request is made.
     */
    val client: HttpClient by lazy {
        KtorClient.client
    }

    public fun CoroutineScope.getContent(id: String): Deferred<Expected<ArticleContent>> =
        async(Dispatchers.IO) {
            try {
                client.get("${baseUrl}GetContent/v2/$id")
                    .bodyOrFailed().let { responseData ->
                        when (responseData) {
                            is ExpectedSuccess -> {
                                val data = responseData.value
                                //this is parsing the xml! may take time.
                                val result = ArticleXmlParser.tryParseFromXml(data)

                                // A null from the parser is turned into a failure with a fixed
                                // message.
                                if (result == null) {
                                    ExpectedFailedImpl(
                                        Exception("Failed to parse xml")
                                    )
                                } else {
                                    ExpectedSuccessImpl(result)
                                }
                            }
                            is ExpectedFailed -> {
                                ExpectedFailedImpl<ArticleContent>(responseData.error)
                            }
                        }
                    }
            } catch (e: Throwable) {
                ExpectedFailedImpl<ArticleContent>(e)
            }
        }
}
