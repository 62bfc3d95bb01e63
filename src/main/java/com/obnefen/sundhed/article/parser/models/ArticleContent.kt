/*
 * Holds one article's type, text, dates, organization, authors, links and media as a value that
 * can be encoded with kotlinx.serialization or handed on as a Java Serializable.
 */
package com.obnefen.sundhed.article.parser.models

import kotlinx.serialization.Serializable

/**
 * No property has a default, so under default Json settings decoding needs every key, even the
 * nullable ones, which may carry an explicit null.
 */
@Serializable
data class ArticleContent(
    val type: ArticleType,
    val pageTitle: String?,
    val pageMediaId: Int?,
    val abstractText: String?,
    val organizationId: Int?,
    val organizationName: String?,
    val author: String?,
    val pageContent: String?,
    val pageContentSecondary: String?,
    val pageData: String?,
    val publishDateTime: String?,
    val lastupdatedDateTime: String?,
    val portalUrl: String?,
    val authors: List<ArticleAuthor>,
    val pageLinks: List<ArticlePageLink>,
    val pageMedia: List<ArticlePageMedia>,
    val pageContentAbstract: String?,
) : java.io.Serializable
