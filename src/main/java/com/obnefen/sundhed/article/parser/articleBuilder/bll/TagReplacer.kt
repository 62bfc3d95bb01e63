package com.obnefen.sundhed.article.parser.articleBuilder.bll

import com.obnefen.sundhed.article.parser.extensions.replaceEachOccurrenceOf

object TagReplacer {
    /**
     * Replaces each "[<tag><content>]" in data by what onContent makes of its content, e.g. tag
     * "LINK=" hands "12" of "[LINK=12]" to onContent.
     */
    fun replaceTagWithContent(data: String, tag: String, onContent: (String) -> String): String =
        data.replaceEachOccurrenceOf("[$tag", LinkParserLambda(onContent, "[$tag"))
}
