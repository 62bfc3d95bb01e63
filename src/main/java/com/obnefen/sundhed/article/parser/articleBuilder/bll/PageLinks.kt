/*
 * Expands each LINK= tag into HTML. It looks up the tag's numeric id in the article's pageLinks
 * and shapes the output by that link's linkTypeID.
 */
package com.obnefen.sundhed.article.parser.articleBuilder.bll

import com.obnefen.sundhed.article.parser.articleBuilder.ArticleBuilder
import com.obnefen.sundhed.article.parser.models.ArticleContent

fun ArticleBuilder.replacePageLinks(
    mContent: ArticleContent,
    data: String,
): String {
    return TagReplacer.replaceTagWithContent(
        data,
        "LINK=",
        { linkID ->
            val id = linkID.toInt()
            // A non-numeric id makes toInt throw, and an id that matches no link gives "Link
            // mangler".
            val link = mContent.pageLinks.find {
                it.linkID == id
            }
            val returnString = if (link != null) {
                val content = link.text ?: ""
                val linkUrl = link.href
                when (link.linkTypeID) {
                    // Type 1 gets an INT prefix on the href, type 2 uses href as given, and type 3
                    // is made absolute with baseUrl.
                    1 -> {
                        "<a href=\"INT$linkUrl\">${content}</a>"
                    }

                    2 -> {
                        "<a href=\"${linkUrl}\">${content}</a>"
                    }

                    3 -> {
                        "<a href=\"${baseUrl}${linkUrl}\">${content}</a>"
                    }

                    // Types 7 and 9 use jQuery to open the references section, then jump to the
                    // #REF anchor built from the link's name.
                    7, 9 -> {
                        "<a href=\"javascript:void(0)\" onclick=\"$('#refheadline span').addClass('active');$('#refheadline').next().show();location.href='#REF${link.name}';\">${content}</a>"
                    }

                    // Type 4 outputs only the link text, and any unlisted type outputs nothing.
                    4 -> {
                        content
                    }

                    else -> {
                        ""
                    }
                }
            } else {
                "Link mangler"
            }
            returnString
        }
    )
}
