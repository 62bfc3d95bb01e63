/*
 * Fills a template for PH_ARTICLE pages, and for pages whose portal path matched no known prefix,
 * through a chain of string replacements where each step works on the previous result. It shares
 * its helper steps and their order with LhArticleBuilder. The difference is that [CONTACT] and
 * [REFERENCES] are always cleared here, and the secondary content, with its page links replaced,
 * fills [FACTS].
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
 * [ArticleBuilder] implementation handling [AppArticleType.PH_ARTICLE] pages
 */
@Suppress("SpellCheckingInspection")
internal class PhArticleBuilder(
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
        // Given to replaceBadge and replaceMainAuthor so those steps fill the template for this
        // article kind.
        val programArticle = AppArticleType.PH_ARTICLE

        // Each placeholder cleared here is removed entirely. A template that lacks one is not an
        // error, because replace simply finds nothing.
        return replaceLastUpdatedTime(content, template)
            .let { replaceBadge(it, programArticle) }
            .let { replaceTitle(content, it) }
            .replace("[CONTACT]", "")
            .let { replaceMainAuthor(it, content, programArticle) }
            .replace(
                "[FACTS]", content.pageContentSecondary?.let {
                    // When pageContentSecondary is null, orEmpty turns the result into an empty
                    // string, so [FACTS] is removed rather than left in the text.
                    replacePageLinks(content, it)
                }.orEmpty()
            )
            .replace("[REFERENCES]", "")
            .let { replaceContent(content, it) }
            .let { replaceAuthors(content, it) }
            .let { replaceVimeoVideo(content, it) }
            .let { replaceTwentyThreeVideo(content, it) }
    }
}
