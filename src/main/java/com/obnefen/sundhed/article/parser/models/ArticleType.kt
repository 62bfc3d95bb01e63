package com.obnefen.sundhed.article.parser.models

import kotlinx.serialization.Serializable

/**
 * Stored by ordinal in the bookmarks table, so the order must stay.
 */
@Serializable
enum class ArticleType {
    Article,
    Image,
    Movie,
}
