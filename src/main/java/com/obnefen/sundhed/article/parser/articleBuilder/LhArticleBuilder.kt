/*
 * Fills a template for LH_ARTICLE pages through a fixed chain of string replacements, where each
 * step works on the previous step's output. Shared helpers fill in the updated time, badge, title,
 * main author, content, authors and videos. This builder fills the contact, facts and references
 * placeholders itself. Unlike PhArticleBuilder, it puts the secondary content under [REFERENCES]
 * instead of [FACTS], and its [CONTACT] output depends on the app type.
 */
package com.obnefen.sundhed.article.parser.articleBuilder

import com.obnefen.sundhed.article.parser.articleBuilder.bll.replaceAuthors
import com.obnefen.sundhed.article.parser.articleBuilder.bll.replaceBadge
import com.obnefen.sundhed.article.parser.articleBuilder.bll.replaceContent
import com.obnefen.sundhed.article.parser.articleBuilder.bll.replaceLastUpdatedTime
import com.obnefen.sundhed.article.parser.articleBuilder.bll.replaceMainAuthor
import com.obnefen.sundhed.article.parser.articleBuilder.bll.replacePageLinks
import com.obnefen.sundhed.article.parser.articleBuilder.bll.replaceTitle
import com.obnefen.sundhed.article.parser.linkTypes.AppArticleType
import com.obnefen.sundhed.article.parser.models.AppType
import com.obnefen.sundhed.article.parser.models.ArticleContent
import com.obnefen.sundhed.article.parser.videoHandlers.replaceTwentyThreeVideo
import com.obnefen.sundhed.article.parser.videoHandlers.replaceVimeoVideo

/**
 * [ArticleBuilder] implementation handling [AppArticleType.LH_ARTICLE] pages
 */
@Suppress("SpellCheckingInspection")
internal class LhArticleBuilder(
    articleUnknownLink: String,
    articleUpdated: String,
    articleFirstHeader: String,
    articleFromOppositeApp: String,
    articleContact: String,
    baseUrl: String,
    appType: AppType,
    placeHolderOnNotShowVideo: String
) : ArticleBuilder(
    articleUnknownLink,
    articleUpdated,
    articleFirstHeader,
    articleFromOppositeApp,
    articleContact,
    baseUrl,
    appType,
    placeHolderOnNotShowVideo
) {
    override fun buildInto(template: String, content: ArticleContent): String {
        // Passed to the badge and main-author steps so they fill the template for this article
        // kind.
        val programArticle = AppArticleType.LH_ARTICLE

        // The "Referencer" headline is always written, even when pageContentSecondary is null.
        // Anchors written as <a name="x" become <a id="REF#x". The video steps run last, after
        // replaceContent and replaceAuthors, so they also see any tags those steps put into the
        // text.
        return replaceLastUpdatedTime(content, template)
            .let { replaceBadge(it, programArticle) }
            .let { replaceTitle(content, it) }
            .replace(
                "[CONTACT]",
                when (appType) {
                    // The patient app gets a mail link that shows articleContact as both alt text
                    // and label; the healthcare app gets an empty string, which removes the
                    // placeholder.
                    AppType.PATIENT -> "<a href=\"CON\"><img src=\"article_mail_icon.png\" alt=\"$articleContact\" width=\"20\" style=\"vertical-align:middle\"/><span>$articleContact</span></a>"
                    AppType.HEALTHCARE -> ""
                }
            )
            .let { replaceMainAuthor(it, content, programArticle) }
            .replace("[FACTS]", "")
            .replace(
                "[REFERENCES]",
                "<h2 id=\"refheadline\">Referencer</h2>" +
                        content.pageContentSecondary?.let { replacePageLinks(content, it) }
                            .orEmpty()
                            .replace("<a name=\"", "<a id=\"REF#")
            )
            .let { replaceContent(content, it) }
            .let { replaceAuthors(content, it) }
            .let { replaceVimeoVideo(content, it) }
            .let { replaceTwentyThreeVideo(content, it) }
    }
}
