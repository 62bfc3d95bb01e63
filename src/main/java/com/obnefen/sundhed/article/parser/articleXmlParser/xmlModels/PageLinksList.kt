/*
 * Maps an XML element named Item, whose repeated Item children each become a PageLinks entry,
 * through xmlutil serialization.
 */
package com.obnefen.sundhed.article.parser.articleXmlParser.xmlModels

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("Item", "ZXC\u0001VBNBVCXZ", "ZXC\u0001VBNBVCXZ" )
data class PageLinksList (
    @XmlSerialName("Item")
    val items: List<PageLinks>
)
