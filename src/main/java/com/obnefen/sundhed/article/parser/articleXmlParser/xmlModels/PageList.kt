/*
 * Maps an XML Item element into Page objects, one for each nested Item child, through xmlutil
 * serialization.
 */
package com.obnefen.sundhed.article.parser.articleXmlParser.xmlModels

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

@Serializable
@XmlSerialName("Item", "ZXC\u0001VBNBVCXZ", "ZXC\u0001VBNBVCXZ")
class PageList(
    @XmlSerialName("Item")
    val items: List<Page>
)
