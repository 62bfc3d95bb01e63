/*
 * Maps autocomplete string arrays into cleaned, deduplicated domain lists.
 */
@file:JvmName("ArrayOfStringsKt")

package com.obnefen.sundhed.repo.autoComplete.models

internal fun ArrayOfStrings.toDomain():List<String> = this.string?.filterNotNull()?.map {
    // Nulls are dropped, six numeric character references become Danish letters, then toSet
    // removes duplicates keeping first-seen order; a null list yields empty.
    it.replace("&#230;", "æ")
        .replace("&#248;", "ø")
        .replace("&#229;", "å")
        .replace("&#198;", "Æ")
        .replace("&#216;", "Ø")
        .replace("&#197;", "Å")
}?.toSet()?.toList() ?: emptyList()
