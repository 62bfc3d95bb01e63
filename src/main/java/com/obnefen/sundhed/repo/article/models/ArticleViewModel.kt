/*
 * Holds a parsed article with its HTML, reading progression and per-header boolean flags,
 * serializable through both kotlinx and Java.
 */
package com.obnefen.sundhed.repo.article.models

import com.obnefen.sundhed.article.parser.models.ArticleContent
import kotlinx.serialization.Serializable

@Serializable
data class ArticleViewModel(
    val articleContent: ArticleContent,
    var progression: Float,
    val htmlContent: String,
    val headerState: MutableMap<Int, Boolean>
) : java.io.Serializable {
    /**
     * Starts progression at 0.0f and takes a LinkedHashMap, so header entries keep their insertion
     * order.
     */
    constructor(articleContent: ArticleContent, htmlContent: String, headerState: LinkedHashMap<Int, Boolean>) : this(articleContent,0.0f,htmlContent,headerState)
}
