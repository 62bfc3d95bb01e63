/*
 * Shorthands that show a view, remove it from layout, or check whether it is removed.
 */
package dk.galvidex.sundhed.extensions.android

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

val View.isGone: Boolean
    get() = visibility == View.GONE
