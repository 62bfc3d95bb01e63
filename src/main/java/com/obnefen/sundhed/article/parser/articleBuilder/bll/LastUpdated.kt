/*
 * Fills the [LAST_UPDATED] placeholder with the article's last-updated date, or its publish date
 * when that is missing. The date is shown as day.month.year without zero padding after the
 * articleUpdated label, so 2016-03-02 gives 2.3.2016.
 */
package com.obnefen.sundhed.article.parser.articleBuilder.bll

import com.obnefen.sundhed.article.parser.articleBuilder.ArticleBuilder
import com.obnefen.sundhed.article.parser.models.ArticleContent
import kotlinx.datetime.LocalDate

fun ArticleBuilder.replaceLastUpdatedTime(
    content: ArticleContent,
    toReplace: String,
): String {

    val unFormattedDate = content.lastupdatedDateTime ?: content.publishDateTime
    val dateString = unFormattedDate?.let { lastUpdated ->
        val dateStringWithoutTimezoneTime = lastUpdated.substringBefore(" ")
        val date = dateStringWithoutTimezoneTime.let { dateByToken ->
            if (dateByToken.contains("-")) {
                // Dashed dates are read as year-month-day and must split into exactly three parts,
                // or the placeholder is left empty.
                val dateTokens = dateByToken.split("-")
                if (dateTokens.size != 3) {
                    return@let null
                }
                val (year, month, day) = dateTokens
                val dateString = "$year-$month-$day"
                LocalDate.parse(dateString, LocalDate.Formats.ISO)
            } else {
                // handle dateStringWithoutTimezoneTime = "03/02/2016" with slashes
                val dateTokens = dateByToken.split("/")
                if (dateTokens.size != 3) {
                    return@let null
                }
                // Slashed dates are read as month/day/year, so "03/02/2016" is rebuilt as
                // 2016-03-02, the second of March.
                val (month, day, year) = dateTokens
                val dateString = "$year-$month-$day"
                LocalDate.parse(dateString, LocalDate.Formats.ISO)
            }
        }

        /** TODO what would we do if the date parsing for some reason does not
         * go according to spec? */
        date?.let {
            "${it.dayOfMonth}.${it.monthNumber}.${it.year}"
        }
    }

    // With neither date present, or with a date that has the wrong number of parts, the
    // placeholder is removed.
    return toReplace.replace(
        "[LAST_UPDATED]",
        dateString?.let { "$articleUpdated $it" } ?: "",
    )
}
