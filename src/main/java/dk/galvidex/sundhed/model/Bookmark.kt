package dk.galvidex.sundhed.model

import com.obnefen.sundhed.article.parser.models.ArticleType

/**
 * A stored article: its portal URL (relative to the base URL), title and type.
 */
data class Bookmark(
    val url: String,
    val title: String,
    val type: ArticleType,
)
