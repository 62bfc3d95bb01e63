/*
 * Builds an ArticleViewModel for an article id: the controller fetches and parses the content,
 * then the builder fills the given template with it. Failures from the controller and thrown
 * exceptions come back as a failed Expected instead of propagating.
 */
package com.obnefen.sundhed.repo.article

import com.obnefen.sundhed.article.parser.ArticleBuilderArguments
import com.obnefen.sundhed.repo.article.models.ArticleViewModel
import zenlevia.kotlin.patterns.Expected
import zenlevia.kotlin.patterns.ExpectedFailed
import zenlevia.kotlin.patterns.ExpectedSuccess
import zenlevia.kotlin.patterns.Expected.Companion.ExpectedFailedImpl
import zenlevia.kotlin.patterns.Expected.Companion.ExpectedSuccessImpl
import kotlinx.coroutines.coroutineScope

internal class ArticleRepo(
    val baseUrl: String
) {

    val controller: ArticleController by lazy {
        ArticleController(baseUrl)
    }

    public suspend fun getContentFor(
        builder: ArticleBuilderArguments,
        template: String,
        id: String
    ): Expected<ArticleViewModel> =
        coroutineScope {
            try {
                // getContent is a CoroutineScope extension declared inside the controller, so
                // with(controller) brings it into scope; it runs in this coroutineScope and is
                // awaited at once.
                val rawContent = with(controller) {
                    getContent(id)
                }.await()


                when (rawContent) {
                    is ExpectedSuccess -> {
                        val content = rawContent.value
                        // headerState starts as a new empty map on each call.
                        ExpectedSuccessImpl(
                            ArticleViewModel(
                                articleContent = content,
                                htmlContent = builder.fillContent(template, content),
                                headerState = LinkedHashMap()
                            )
                        )
                    }
                    is ExpectedFailed -> {
                        ExpectedFailedImpl(rawContent.error)
                    }
                }
            } catch (e: Throwable) {
                ExpectedFailedImpl(e)
            }
        }
}
