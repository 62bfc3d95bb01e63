/*
 * Turns a tag holding a Vimeo id into a 16:9 responsive iframe that points at the vimeoFrame API
 * path, with the id HTML-escaped.
 */
package com.obnefen.sundhed.article.parser.videoHandlers

class ArticleVimeoTagRenderer : (String) -> String {
    override fun invoke(fullVideoTag: String): String {
        // Takes the text after the first "=" up to "|" or "]", e.g. "[VIMEO=123|x]" and "[VIMEO=123]" give "123".
        val id = fullVideoTag
            .substringAfter("=")
            .substringBefore("|")
            .substringBefore("]")

        return """
            <div class="embed-responsive embed-responsive-16by9">
                <iframe src="https://www.sundhed.dk/api/vimeoFrame/${escapeAttribute(id)}" frameborder="0" webkitallowfullscreen mozallowfullscreen allowfullscreen></iframe>
            </div>"""
    }

    /**
     * Ampersands are replaced first, so the entities added by the later replacements are not
     * escaped a second time.
     */
    private fun escapeAttribute(value: String): String =
        value
            .replace("&", "&amp;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
}
