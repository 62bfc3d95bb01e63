package com.obnefen.sundhed.article.parser.videoHandlers

import com.obnefen.sundhed.article.parser.articleBuilder.ArticleBuilder
import com.obnefen.sundhed.article.parser.extensions.replaceEachOccurrenceOf
import com.obnefen.sundhed.article.parser.models.ArticleContent

/**
 * Inserts video into article
 *
 * Handle Article tags starting with:
 *   [23VIDEO=
 *
 * @param data to modify
 */
internal fun ArticleBuilder.replaceTwentyThreeVideo(content: ArticleContent, data: String): String {
    // Each tag beginning with "[23VIDEO=" goes whole to the renderer, along with this builder's
    // placeholder for when video is not shown.
    return data.replaceEachOccurrenceOf(
        prefix = "[23VIDEO=",
        mapper = ArticleTwentyThreeVideoRenderer(placeHolderOnNotShowVideo)
    )
}
