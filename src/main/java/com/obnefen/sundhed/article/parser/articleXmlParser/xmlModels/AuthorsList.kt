/*
 * Models an XML container whose repeated child elements are read, through xmlutil's
 * kotlinx.serialization support, into a list of Authors.
 */
package com.obnefen.sundhed.article.parser.articleXmlParser.xmlModels

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlSerialName

/**
 * Each child element named Item in the declared namespace and prefix becomes one entry of items.
 */
@Serializable
data class AuthorsList(
    @XmlSerialName(
        value = "Item",
        namespace = "ZXC\u0001VBNBVCXZ",
        prefix = "ZXC\u0001VBNBVCXZ"
    )
    val items: List<Authors>
)
