/*
 * Holds one article author credit as nullable fields, serializable with both kotlinx.serialization
 * and Java serialization, compared by value across all seven fields and printed as a credit line.
 */
package com.obnefen.sundhed.article.parser.models

import kotlinx.serialization.Serializable

@Serializable
public class ArticleAuthor(
    @JvmField public val pageID        : Int?,
    @JvmField public val authorID      : Int?,
    @JvmField public val sortorder     : Int?,
    @JvmField public val authorName    : String?,
    @JvmField public val title         : String?,
    @JvmField public val titleAlternative: String?,
    @JvmField public val workplace     : String?,
) : java.io.Serializable {

    // Inherited function(s)

    override fun equals(other: Any?): Boolean =
        this === other || (
            other is ArticleAuthor &&
            pageID           == other.pageID           &&
            authorID         == other.authorID         &&
            sortorder        == other.sortorder        &&
            authorName       == other.authorName       &&
            title            == other.title            &&
            titleAlternative == other.titleAlternative &&
            workplace        == other.workplace
        )

    /**
     * Mixes each field's hash in with the multiplier 31, counting a null field as 0, over the same
     * fields that equals compares.
     */
    override fun hashCode(): Int {
        var result: Int =  pageID?.hashCode()           ?: 0
            result = 31 * result + (authorID?.hashCode() ?: 0)
            result = 31 * result + (sortorder?.hashCode() ?: 0)
            result = 31 * result + (authorName?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (titleAlternative?.hashCode() ?: 0)
            result = 31 * result + (workplace?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        // A null workplace adds nothing; otherwise the workplace follows a comma.
        val workplaceString =
            workplace?.let { ", $workplace" }.orEmpty()
        // The alternative title is used instead of title whenever it is set.
        val roleString =
            titleAlternative ?: title

        // A null name or role prints as null; e.g. name Ann, title Nurse, no alternative title and
        // workplace Clinic give Ann, Nurse, Clinic.
        return "$authorName, $roleString$workplaceString"
    }
}
