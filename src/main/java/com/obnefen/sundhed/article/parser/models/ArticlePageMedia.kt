/*
 * Holds one media item of a parsed article page: its path, text, MIME type and pixel sizes.
 */
package com.obnefen.sundhed.article.parser.models

import kotlinx.serialization.Serializable

/**
 * Supports both kotlinx serialization and java.io.Serializable; every field except
 * isPartOfImageLink may be null.
 */
@Serializable
data class ArticlePageMedia(
    val relativePath: String?,
    val useMap: String?,
    val altText: String?,
    val title: String?,
    val mimeTypeName: String?,
    val extension: String?,
    val mimeTypeID: Int?,
    val mediaID: Int?,
    val height: Int?,
    val width: Int?,
    val presentationWidth: Int?,
    val isPartOfImageLink: Boolean,
) : java.io.Serializable
