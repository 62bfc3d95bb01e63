/*
 * Base for builders that turn a template and an ArticleContent into an article string. It holds
 * the shared texts, base URL, app type and video placeholder, which subclasses and extension
 * functions such as replaceTwentyThreeVideo read.
 */
package com.obnefen.sundhed.article.parser.articleBuilder

import com.obnefen.sundhed.article.parser.models.AppType
import com.obnefen.sundhed.article.parser.models.ArticleContent

/**
 * Constructs the output string of an article from a template and [ArticleContent].
 */
abstract class ArticleBuilder(
    val articleUnknownLink: String,
    val articleUpdated: String,
    val articleFirstHeader: String,
    val articleFromOppositeApp: String,
    val articleContact: String,
    val baseUrl: String,
    val appType: AppType,
    val placeHolderOnNotShowVideo: String
) {

    abstract fun buildInto(template: String, content: ArticleContent): String

    companion object
}
