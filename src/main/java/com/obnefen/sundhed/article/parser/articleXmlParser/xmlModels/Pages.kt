/*
 * Bundles the page, author, media and link lists that xmlutil decodes from one XML element.
 */
package com.obnefen.sundhed.article.parser.articleXmlParser.xmlModels

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * With no nullable or default properties, decoding fails if any of the four child elements is
 * missing.
 */
@Serializable
data class Pages(
    @XmlSerialName("Page")
    val pages: PageList,
    @XmlSerialName("Authors")
    val authors: AuthorsList,
    @XmlSerialName("PageMedia")
    val pagemedias: PageMediaList,
    @XmlSerialName("PageLinks")
    val pageLinks: PageLinksList
)
