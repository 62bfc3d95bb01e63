/*
 * Serializable holder for a nullable list of nullable autocomplete strings.
 */
package com.obnefen.sundhed.repo.autoComplete.models

import kotlinx.serialization.Serializable

@Serializable
data class ArrayOfStrings(
    val string: List<String?>?
)
