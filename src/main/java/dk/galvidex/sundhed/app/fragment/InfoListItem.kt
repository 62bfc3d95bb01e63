/*
 * Pairs a string resource id for a row title with the action run on tap.
 */
package dk.galvidex.sundhed.app.fragment

import androidx.annotation.StringRes

data class InfoListItem(
        @StringRes val title: Int,
        val onClick: () -> Unit
)
