package com.obnefen.sundhed.article.parser.linkTypes

/**
 * Which app an article belongs to, told by its portal URL.
 */
enum class AppArticleType {
    LH_ARTICLE,
    PH_ARTICLE,
    UNKNOWN_ARTICLE,
}
