/*
 * Fills the [AUTHORS] placeholder in the template with a "Forfattere" heading and a bulleted list
 * of authors, or removes the placeholder when the list is null or empty.
 */
package com.obnefen.sundhed.article.parser.articleBuilder.bll

import com.obnefen.sundhed.article.parser.articleBuilder.ArticleBuilder
import com.obnefen.sundhed.article.parser.models.ArticleContent

fun ArticleBuilder.replaceAuthors(
    content: ArticleContent,
    data: String
): String {
    return content.authors?.let { authors ->
        if (authors.isNotEmpty()) {
            // Each author's string form becomes one list item, so two authors A and B give
            // <li>A</li><li>B</li>.
            authors.joinToString(
                prefix = "<li>",
                separator = "</li><li>",
                postfix = "</li>",
            ).let {
                "<h2>Forfattere</h2><ul>$it</ul>"
            }
        } else {
            null
        }
    }?.let {
        data.replace("[AUTHORS]", it)
    } ?: data.replace("[AUTHORS]", "")
}
