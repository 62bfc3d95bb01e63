/*
 * Picks an article builder from the portal path of the content and renders a template through it.
 * The eight fields are passed in the same order to whichever builder is chosen. fillContent is the
 * one entry point that turns a template and an ArticleContent into output, and it makes a new
 * builder on each call, so nothing is kept between calls.
 */
package com.obnefen.sundhed.article.parser

import com.obnefen.sundhed.article.parser.articleBuilder.ArticleBuilder
import com.obnefen.sundhed.article.parser.articleBuilder.LhArticleBuilder
import com.obnefen.sundhed.article.parser.articleBuilder.PhArticleBuilder
import com.obnefen.sundhed.article.parser.linkTypes.AppArticleType
import com.obnefen.sundhed.article.parser.models.AppType
import com.obnefen.sundhed.article.parser.models.ArticleContent

/**
 * Common arguments of [ArticleBuilder].
 */
internal data class ArticleBuilderArguments(
    val article_unknownLink: String,
    val article_updated: String,
    val article_first_header: String,
    val article_from_opposite_app: String,
    val article_contact: String,
    val baseUrl: String,
    val appType: AppType,
    val placeHolderOnNotShowVideo: String,
) {
    fun fillContent(template: String, content: ArticleContent): String {
        // Matching uses a case-sensitive prefix: "/borger/x" gives PH_ARTICLE, "/sundhedsfaglig/x"
        // gives LH_ARTICLE, and "/Borger/x" or "/nyheder" fall through to UNKNOWN_ARTICLE.
        val articleType = content.portalUrl.let {
            when {
                // A null portal URL is not an error; it is handled as an unknown article.
                it == null -> AppArticleType.UNKNOWN_ARTICLE
                it.startsWith("/borger") -> AppArticleType.PH_ARTICLE
                it.startsWith("/sundhedsfaglig") -> AppArticleType.LH_ARTICLE
                else -> AppArticleType.UNKNOWN_ARTICLE
            }
        }

        return when (articleType) {
            AppArticleType.LH_ARTICLE -> LhArticleBuilder(
                article_unknownLink, article_updated, article_first_header,
                article_from_opposite_app, article_contact, baseUrl, appType, placeHolderOnNotShowVideo,
            )
            AppArticleType.PH_ARTICLE -> PhArticleBuilder(
                article_unknownLink, article_updated, article_first_header,
                article_from_opposite_app, article_contact, baseUrl, appType, placeHolderOnNotShowVideo,
            )
            // Unknown articles are rendered exactly like PH_ARTICLE pages, so any change to
            // PhArticleBuilder also changes their output.
            AppArticleType.UNKNOWN_ARTICLE -> PhArticleBuilder(
                article_unknownLink, article_updated, article_first_header,
                article_from_opposite_app, article_contact, baseUrl, appType, placeHolderOnNotShowVideo,
            )
        }.buildInto(template, content)
    }
}
