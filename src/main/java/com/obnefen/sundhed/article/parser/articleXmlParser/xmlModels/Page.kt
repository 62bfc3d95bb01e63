/*
 * Maps one page record in article XML, through xmlutil, onto nullable string properties; the
 * dates, IDs and URLs stay as raw text.
 */
package com.obnefen.sundhed.article.parser.articleXmlParser.xmlModels

import kotlinx.serialization.Serializable
import nl.adaptivity.xmlutil.serialization.XmlElement

/**
 * XmlElement(true) reads each property from a child element rather than an attribute, and that
 * element is named by the exact property spelling.
 */
@Serializable
class Page(
    @XmlElement(true) val PageTitle: String?,
    @XmlElement(true) val PageMediaID: String?,
    @XmlElement(true) val Abstract: String?,
    @XmlElement(true) val OrganizationID: String?,
    @XmlElement(true) val OrganizationName: String?,
    @XmlElement(true) val Author: String?,
    @XmlElement(true) val PageContent: String?,
    @XmlElement(true) val PageContentSecondary: String?,
    @XmlElement(true) val PageData: String?,
    @XmlElement(true) val PublishDateTime: String?,
    @XmlElement(true) val LastupdatedDateTime: String?,
    @XmlElement(true) val PortalUrl: String?,
    @XmlElement(true) val PageContentAbstract: String?,
)
