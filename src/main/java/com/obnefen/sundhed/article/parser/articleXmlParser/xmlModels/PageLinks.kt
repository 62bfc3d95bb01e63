/*
 * Holds one link record decoded from XML with xmlutil; @XmlElement(true) makes each property a
 * child element of the same name, not an attribute.
 */
package com.obnefen.sundhed.article.parser.articleXmlParser.xmlModels

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement

/**
 * None of the fourteen properties has a default, so decoding fails when any element is missing;
 * only IsImageLink must parse as a Boolean.
 */
@Serializable
class PageLinks (
    @XmlElement(true) val LinkCategoryID: String,
    @XmlElement(true) val LinkTypeID: String,
    @XmlElement(true) val Href: String,
    @XmlElement(true) val Name: String,
    @XmlElement(true) val Target: String,
    @XmlElement(true) val Title: String,
    @XmlElement(true) val Text: String,
    @XmlElement(true) val LinkTypeName: String,
    @XmlElement(true) val LinkCategoryName: String,
    @XmlElement(true) val Sortorder: String,
    @XmlElement(true) val LinkID: String,
    @XmlElement(true) val IsImageLink: Boolean,
    @XmlElement(true) val IsCallToAction: String,
    @XmlElement(true) val Classname: String
)
