/*
 * Builds the [CONTENT] section of an article template. It joins the abstract and the body, may add
 * a default heading, then expands MEDIA=, LINK= and APPLINK= tags through TagReplacer. After that
 * it can put the page's lead media in front of the result. getMediaLink turns one media record
 * into HTML according to its MIME type id, and serves both the lead media and inline MEDIA= tags.
 */
package com.obnefen.sundhed.article.parser.articleBuilder.bll

import com.obnefen.sundhed.article.parser.articleBuilder.ArticleBuilder
import com.obnefen.sundhed.article.parser.models.ArticleContent
import com.obnefen.sundhed.article.parser.models.ArticlePageMedia

fun ArticleBuilder.insertPageMediaIfAvailable(
    content: ArticleContent,
    data: String,
): String {
    // An id of 0 skips the lookup, and an id that matches no entry in pageMedia leaves data
    // unchanged.
    if (content.pageMediaId != 0) {
        content.pageMedia.find {
            it.mediaID == content.pageMediaId
        }?.let {
            return getMediaLink(it, false) + data
        }
    }
    return data
}

fun ArticleBuilder.replaceContent(
    content: ArticleContent,
    data: String,
): String {
    var abstractAndContent = (content.pageContentAbstract ?: "") + (content.pageContent ?: "")
    // With no text at all, the placeholder still gets the lead media if there is one, otherwise an
    // empty string.
    if (abstractAndContent.isEmpty()) {
        return data.replace(
            "[CONTENT]",
            insertPageMediaIfAvailable(content, "")
        )
    }
    // Only text of at least 50 characters is checked. If no "<h2" appears in its first 50
    // characters, articleFirstHeader is added as an opening heading, so text of 30 characters
    // never gets one.
    if (abstractAndContent.length >= 50 && !abstractAndContent.substring(
            0,
            50
        ).contains("<h2")
    ) {
        abstractAndContent = "<h2>${articleFirstHeader}</h2>$abstractAndContent"
    }
    // Replacement runs from the innermost call outwards: MEDIA= tags with coverImage false, then
    // LINK= tags via replacePageLinks, then MEDIA= with coverImage true, then APPLINK=. The lead
    // media is added after every tag pass, so its HTML is never scanned for tags.
    return data.replace(
        "[CONTENT]",
        insertPageMediaIfAvailable(
            content,
            TagReplacer.replaceTagWithContent(
                TagReplacer.replaceTagWithContent(
                    replacePageLinks(
                        content,
                        TagReplacer.replaceTagWithContent(
                            abstractAndContent,
                            "MEDIA=",
                            { mediaID ->
                                val id = mediaID.toInt()
                                // The tag text must be an integer, because toInt throws on
                                // anything else; an id with no matching media yields the text
                                // "Link mangler".
                                content.pageMedia.find {
                                    it.mediaID == id
                                }?.let { media ->
                                    getMediaLink(media, false)
                                } ?: "Link mangler"
                            })
                    ),
                    "MEDIA=",
                    { mediaID ->
                        val id = mediaID.toInt()
                        content.pageMedia.find {
                            it.mediaID == id
                        }?.let { media ->
                            getMediaLink(media, true)
                        } ?: "Link mangler"
                    }),
                "APPLINK=",
                { appLinkContent ->
                    // format: <unused>|<link text>|<query>
                    val parts = appLinkContent.split("|")
                    // Missing fields become empty strings, so "x|Guide" gives the link text Guide
                    // and an empty query.
                    val linkText = parts.getOrNull(1) ?: ""
                    val query = parts.getOrNull(2) ?: ""
                    "<a href=\"https://www.sundhed.dk/sundhedsfaglig/for-faggrupper/almen-praksis/linkportalen/?$query\">$linkText</a>"
                })
        )
    )
}

/**
 * Picks the HTML by MIME type id and builds image URLs as baseUrl plus relativePath.
 */
fun ArticleBuilder.getMediaLink(media: ArticlePageMedia, coverImage: Boolean): String {
    val link = when (val mimeTypeID = media.mimeTypeID) {
        // These ids are drawn as full-width images, with a centred caption when altText is set.
        // Outside cover mode, the image is wrapped in a link whose href starts with
        // IMG[widthXheight] followed by the absolute URL.
        47, 191, 16, 67 -> {
            val description =
                if (media.altText != null) "<p style=\"color: #4a4742;text-align: center;\">${media.altText}</p><br/>" else ""
            val img =
                "<img src=\"${baseUrl + media.relativePath}\" alt=\"${media.altText ?: ""}\" width=\"100%\"/>"
            if (coverImage) {
                img + "<br>$description"
            } else {
                "<a href=\"" + "IMG[${media.width}X${media.height}]" + baseUrl + media.relativePath + "\">$img</a><br>$description"
            }
        }

        // Type 193 becomes a play-button thumbnail linking to VID followed by the relative path.
        193 -> {
            "<a href=\"VID" + media.relativePath + "\"><img src=\"article_play_movie.png\" alt=\"" + (media.altText
                ?: "") + "\" width=\"150\"/></a><br><br>"
        }

        else -> {
            // Any other type id yields the fixed articleUnknownLink text.
            articleUnknownLink
        }
    }
    return link
}
