/*
 * Fills the [AUTHOR] placeholder with an "Af:" byline built from the first author, and only for
 * PH_ARTICLE; other types and empty author lists remove the placeholder.
 */
package com.obnefen.sundhed.article.parser.articleBuilder.bll

import com.obnefen.sundhed.article.parser.articleBuilder.ArticleBuilder
import com.obnefen.sundhed.article.parser.linkTypes.AppArticleType
import com.obnefen.sundhed.article.parser.models.ArticleContent

fun ArticleBuilder.replaceMainAuthor(
    html: String,
    content: ArticleContent,
    type: AppArticleType,
): String {

    val author = when (type) {
        AppArticleType.PH_ARTICLE -> {
            content.authors.firstOrNull()
        }

        else -> {
            null
        }
    }

    val replacement = author?.let {
        val name = it.authorName ?: ""
        // titleAlternative wins over title. With neither, only the name is shown, as "Af: Name",
        // and a missing name leaves just the title part.
        val title = it.titleAlternative?.let { altTitle ->
            ", $altTitle"
        } ?: it.title?.let { title ->
            ", $title"
        } ?: ""

        "Af: $name$title"
    } ?: ""

    return html.replace("[AUTHOR]", replacement)
}
