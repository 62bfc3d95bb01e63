/*
 * Strips the given prefix and one trailing ] from its input, then passes the rest to onContent.
 */
package com.obnefen.sundhed.article.parser.articleBuilder.bll

class LinkParserLambda(
    private val onContent: (String) -> (String),
    private val prefix: String,
) : (String) -> String {
    override fun invoke(fullString: String): String {
        return onContent(
            fullString.removePrefix(prefix).removeSuffix("]")
        )
    }
}
