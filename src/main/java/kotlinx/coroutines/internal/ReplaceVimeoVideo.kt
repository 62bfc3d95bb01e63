package kotlinx.coroutines.internal

import com.obnefen.sundhed.article.parser.articleBuilder.ArticleBuilder
import com.obnefen.sundhed.article.parser.extensions.replaceEachOccurrenceOf
import com.obnefen.sundhed.article.parser.models.ArticleContent
import com.obnefen.sundhed.article.parser.videoHandlers.ArticleVimeoTagRenderer

/**
 * Inserts video into article
 *
 * Handle Article tags starting with:
 *   [VIMEO=
 */
internal fun ArticleBuilder.replaceVimeoVideo(content: ArticleContent, data: String): String =
    data.replaceEachOccurrenceOf("[VIMEO=", ArticleVimeoTagRenderer())
