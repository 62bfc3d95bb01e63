package com.obnefen.sundhed.article.parser.articleBuilder.bll

import com.obnefen.sundhed.article.parser.articleBuilder.ArticleBuilder
import com.obnefen.sundhed.article.parser.models.ArticleContent

/**
 * Puts the page title in place of [TITLE]; a missing title leaves it empty.
 */
internal fun ArticleBuilder.replaceTitle(content: ArticleContent, data: String): String =
    data.replace("[TITLE]", content.pageTitle.orEmpty())
