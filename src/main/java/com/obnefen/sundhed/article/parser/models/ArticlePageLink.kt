/*
 * Holds one article-page link as an immutable value: nullable text fields plus integer IDs,
 * category, type and sort order.
 */
package com.obnefen.sundhed.article.parser.models

import kotlinx.serialization.Serializable

/**
 * Works with kotlinx.serialization encoding and, through java.io.Serializable, with Java object
 * serialization.
 */
@Serializable
data class ArticlePageLink(
    val linkCategoryID: Int,
    val linkTypeID: Int,
    val href: String?,
    val name: String?,
    val target: String?,
    val title: String?,
    val text: String?,
    val linkTypeName: String?,
    val linkCategoryName: String?,
    val sortOrder: Int,
    val linkID: Int,
    val isImageLink: Boolean
) : java.io.Serializable
