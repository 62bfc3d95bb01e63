/*
 * Holds one media item from article XML, mapped by kotlinx.serialization with xmlutil, where each
 * property is read from its own child element rather than an attribute.
 */
package com.obnefen.sundhed.article.parser.articleXmlParser.xmlModels

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement

/**
 * Sizes and IDs stay as raw text, so callers parse numbers themselves; IsPartOfImageLink is the
 * only non-nullable property and has no default.
 */
@Serializable
data class PageMedia(
    @XmlElement(true)
    val RelativePath: String?,

    @XmlElement(true)
    val UseMap: String?,

    @XmlElement(true)
    val AltText: String?,

    @XmlElement(true)
    val Title: String?,

    @XmlElement(true)
    val MimeTypeName: String?,

    @XmlElement(true)
    val Extension: String?,

    @XmlElement(true)
    val MimeTypeID: String?,

    @XmlElement(true)
    val MediaID: String?,

    @XmlElement(true)
    val Height: String?,

    @XmlElement(true)
    val Width: String?,

    @XmlElement(true)
    val PresentationWidth: String?,

    @XmlElement(true)
    val IsPartOfImageLink: Boolean
)
