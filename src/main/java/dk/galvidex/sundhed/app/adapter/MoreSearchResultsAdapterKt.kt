/*
 * Maps an area's ArticleType to its list icon, or null for any other type; JvmName fixes the class
 * name Java callers see.
 */
@file:JvmName("MoreSearchResultsAdapterKt")

package dk.galvidex.sundhed.app.adapter

import dk.galvidex.patienthaandbogen.R
import dk.galvidex.sundhed.model.SearchResultsArea

fun SearchResultsArea.articleTypeToIcon(): Int? =
    when(articleType){
        SearchResultsArea.ArticleType.ARTICLE -> R.drawable.type_article
        SearchResultsArea.ArticleType.IMAGE -> R.drawable.type_image
        SearchResultsArea.ArticleType.MOVIE -> R.drawable.type_movie
        else -> null
    }
