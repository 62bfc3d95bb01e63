package com.obnefen.sundhed.article.parser.videoHandlers

import com.obnefen.sundhed.article.parser.articleBuilder.ArticleBuilder
import com.obnefen.sundhed.article.parser.extensions.replaceEachOccurrenceOf
import com.obnefen.sundhed.article.parser.models.ArticleContent

/**
 * Inserts video into article
 *
 * Handle Article tags starting with:
 *   [VIMEO=
 */
internal fun ArticleBuilder.replaceVimeoVideo(content: ArticleContent, data: String): String =
    data.replaceEachOccurrenceOf("[VIMEO=", ArticleVimeoTagRenderer())
