/*
 * Holds one author entry from the XML, with each property read from a child element. The values
 * are kept as nullable text, and ArticleXmlParser converts the numeric ones.
 */
package com.obnefen.sundhed.article.parser.articleXmlParser.xmlModels

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement

@Serializable
data class Authors(
    @XmlElement(true)
    val PageID: String?,
    @XmlElement(true)
    val AuthorID: String?,
    @XmlElement(true)
    val Sortorder: String?,
    @XmlElement(true)
    val AuthorName: String?,
    @XmlElement(true)
    val Title: String?,
    @XmlElement(true)
    val TitleAlternative: String?,
    @XmlElement(true)
    val Workplace: String?
)
