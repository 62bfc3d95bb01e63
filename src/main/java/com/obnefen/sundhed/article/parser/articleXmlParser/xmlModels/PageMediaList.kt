/*
 * Holds the PageMedia entries that the xmlutil XML serializer decodes from repeated Item elements.
 */
package com.obnefen.sundhed.article.parser.articleXmlParser.xmlModels

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
data class PageMediaList(
    @XmlSerialName("Item")
    val items: List<PageMedia>
)
