/*
 * Decodes an XML string into the Pages model with the xmlutil serializer and maps it into one
 * ArticleContent. Only the first page item is used, while authors, page links and page media
 * become lists in their own order. Numeric fields arrive as text and become Int through
 * toIntOrNull. Only an empty page list returns null; errors thrown by decodeFromString are not
 * caught and reach the caller.
 */
package com.obnefen.sundhed.article.parser.articleXmlParser

import com.obnefen.sundhed.article.parser.articleXmlParser.xmlModels.Pages
import com.obnefen.sundhed.article.parser.models.ArticleAuthor
import com.obnefen.sundhed.article.parser.models.ArticleContent
import com.obnefen.sundhed.article.parser.models.ArticlePageLink
import com.obnefen.sundhed.article.parser.models.ArticlePageMedia
import com.obnefen.sundhed.article.parser.models.ArticleType
import nl.adaptivity.xmlutil.serialization.DefaultXmlSerializationPolicy
import nl.adaptivity.xmlutil.serialization.XML
import nl.adaptivity.xmlutil.serialization.XmlConfig
import nl.adaptivity.xmlutil.serialization.XmlSerializationPolicy

object ArticleXmlParser {

    /**
     * Non-pedantic decoding with the ignoring handler skips child elements that the models do not
     * declare, so extra fields in the feed do not stop decoding.
     */
    private val parser = XML {
        policy = DefaultXmlSerializationPolicy(
            pedantic = false,
            autoPolymorphic = false,
            encodeDefault = XmlSerializationPolicy.XmlEncodeDefault.ANNOTATED,
            unknownChildHandler = XmlConfig.IGNORING_UNKNOWN_CHILD_HANDLER
        )
    }

    fun tryParseFromXml(potentialXml: String): ArticleContent? {
        val pages = parser.decodeFromString(Pages.serializer(), potentialXml)
        // Any page items after the first are dropped.
        val page = pages.pages.items.firstOrNull() ?: return null

        // The portal URL path tells whether the page is an animation, an illustration or a plain article
        val portalUrl = page.PortalUrl
        // The checks run in order and ignore case. For example, "/Sundhed/Animationer/hjerte"
        // gives Movie, and a URL holding both "/animationer/" and "/illustrationer/" also gives
        // Movie because the animation check comes first.
        val type = when {
            portalUrl == null -> ArticleType.Article
            portalUrl.contains("/animationer/", ignoreCase = true) -> ArticleType.Movie
            portalUrl.contains("/illustrationer/", ignoreCase = true) -> ArticleType.Image
            else -> ArticleType.Article
        }

        return ArticleContent(
            type,
            pageTitle = page.PageTitle,
            pageMediaId = page.PageMediaID?.toIntOrNull(),
            abstractText = page.Abstract,
            organizationId = page.OrganizationID?.toIntOrNull(),
            organizationName = page.OrganizationName,
            author = page.Author,
            pageContent = page.PageContent,
            pageContentSecondary = page.PageContentSecondary,
            pageData = page.PageData,
            publishDateTime = page.PublishDateTime,
            lastupdatedDateTime = page.LastupdatedDateTime,
            portalUrl = page.PortalUrl,
            authors = pages.authors.items.map {
                // Author ids and sort order become null when the element is missing or is not a
                // whole number, for example "12a".
                ArticleAuthor(
                    pageID = it.PageID?.toIntOrNull(),
                    authorID = it.AuthorID?.toIntOrNull(),
                    sortorder = it.Sortorder?.toIntOrNull(),
                    authorName = it.AuthorName,
                    title = it.Title,
                    titleAlternative = it.TitleAlternative,
                    workplace = it.Workplace
                )
            },
            pageLinks = pages.pageLinks.items.map {
                // These link fields are read as non-null strings, and text that does not parse
                // becomes 0. For example, a LinkID of "x7" gives linkID 0.
                ArticlePageLink(
                    linkCategoryID = it.LinkCategoryID.toIntOrNull() ?: 0,
                    linkTypeID = it.LinkTypeID.toIntOrNull() ?: 0,
                    href = it.Href,
                    name = it.Name,
                    target = it.Target,
                    title = it.Title,
                    text = it.Text,
                    linkTypeName = it.LinkTypeName,
                    linkCategoryName = it.LinkCategoryName,
                    sortOrder = it.Sortorder.toIntOrNull() ?: 0,
                    linkID = it.LinkID.toIntOrNull() ?: 0,
                    isImageLink = it.IsImageLink
                )
            },
            pageMedia = pages.pagemedias.items.map {
                // Media ids and sizes stay null when missing or not numeric, so a missing Width is
                // not turned into 0.
                ArticlePageMedia(
                    relativePath = it.RelativePath,
                    useMap = it.UseMap,
                    altText = it.AltText,
                    title = it.Title,
                    mimeTypeName = it.MimeTypeName,
                    extension = it.Extension,
                    mimeTypeID = it.MimeTypeID?.toIntOrNull(),
                    mediaID = it.MediaID?.toIntOrNull(),
                    height = it.Height?.toIntOrNull(),
                    width = it.Width?.toIntOrNull(),
                    presentationWidth = it.PresentationWidth?.toIntOrNull(),
                    isPartOfImageLink = it.IsPartOfImageLink
                )
            },
            pageContentAbstract = page.PageContentAbstract
        )
    }
}
