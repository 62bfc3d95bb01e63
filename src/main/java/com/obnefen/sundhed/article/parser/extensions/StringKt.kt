/*
 * Rewrites a string by passing each span that starts with prefix and ends at the next ']' to
 * mapper, then splicing the mapped text back in place of that span.
 */
package com.obnefen.sundhed.article.parser.extensions

public fun String.replaceEachOccurrenceOf(
    prefix: String,
    mapper: (String) -> String,
): String =
    let { string ->

        // Keep accumulator variables
        var result     = string
        var startIndex = result.indexOf(prefix).takeUnless { it == -1 }

        while (startIndex != null) {

            // If no ']' follows the prefix, the loop stops and the rest of the string stays
            // unchanged.
            val endIndex =
                result
                    .indexOf(']', startIndex = startIndex + prefix.length)
                    .takeUnless { it == -1 } ?: break

            val substring =
                result.substring(startIndex = startIndex, endIndex = endIndex + 1)
            val mappedSubstring =
                mapper(substring)

            result =
                result.replaceRange(
                    startIndex = startIndex,
                    endIndex   = endIndex + 1,
                    replacement = mappedSubstring,
                )

            // The search resumes just past the inserted text, so mapper output is never rescanned;
            // e.g. a span at index 0 mapped to "x" resumes the search at index 1.
            startIndex =
                result
                    .indexOf(prefix, startIndex = startIndex + mappedSubstring.length)
                    .takeUnless { it == -1 }
        }

        result
    }
