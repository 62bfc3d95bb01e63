/*
 * Turns a 23VIDEO tag into HTML: a placeholder paragraph when the tag carries app=false, an iframe
 * for the URL before the first bar, or else an empty string.
 */
package com.obnefen.sundhed.article.parser.videoHandlers

public class ArticleTwentyThreeVideoRenderer(
    private val placeHolderOnNotShowVideo: String,
) : Function1<String, String> {

    override fun invoke(fullVideoTag: String): String {
        // Drops the prefix and closing bracket, e.g. "[23VIDEO=//host/v|app=false]" gives
        // "//host/v|app=false".
        val match = fullVideoTag
            .substringAfter("[23VIDEO=")
            .removeSuffix("]")

        // Protocol-relative URLs get https: prepended; a blank part before the bar yields null.
        val videoUrl: String? = match
            .substringBefore("|")
            .takeIf { !it.isBlank() }
            ?.let { if (it.startsWith("//")) "https:$it" else it}

        return when {
            match.contains("app=false") ->
                """<p>$placeHolderOnNotShowVideo</p>"""
            // Bottom padding of 56.25% is 9/16 of the width, which keeps the iframe box at 16:9.
            videoUrl != null ->
                """<div style="width:100%; height:0; position: relative; padding-bottom:56.25%">
                    <iframe src="${escapeAttribute(videoUrl)}" 
                            style="width:100%; height:100%; position: absolute; top: 0; left: 0;"
                            frameborder="0" border="0" scrolling="no" allowfullscreen="1" 
                            mozallowfullscreen="1" webkitallowfullscreen="1"></iframe>
                </div>
            """
            else -> ""
        }
    }

    private fun escapeAttribute(value: String): String =
        value
            .replace("&", "&amp;")
            .replace("\"", "&quot;")
            .replace("'", "&#39;")
            .replace("<", "&lt;")
            .replace(">", "&gt;")
}
