package com.obnefen.sundhed.article.parser.articleBuilder.bll

import com.obnefen.sundhed.article.parser.articleBuilder.ArticleBuilder
import com.obnefen.sundhed.article.parser.linkTypes.AppArticleType
import com.obnefen.sundhed.article.parser.models.AppType

/**
 * Fills [BADGE] with the notice that the article belongs to the other app type, and empties it
 * for the app's own and for unknown articles.
 */
internal fun ArticleBuilder.replaceBadge(data: String, type: AppArticleType): String {
    val isFromOppositeApp = when (type) {
        AppArticleType.LH_ARTICLE -> appType == AppType.PATIENT
        AppArticleType.PH_ARTICLE -> appType == AppType.HEALTHCARE
        AppArticleType.UNKNOWN_ARTICLE -> false
    }
    return data.replace("[BADGE]", if (isFromOppositeApp) "<p class=\"badge\">$articleFromOppositeApp</p>" else "")
}
