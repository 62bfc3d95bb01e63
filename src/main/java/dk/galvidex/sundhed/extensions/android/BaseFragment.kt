/*
 * Open DialogFragment subclass with no members of its own, for fragments to extend.
 */
package dk.galvidex.sundhed.extensions.android

import androidx.fragment.app.DialogFragment

open class BaseFragment : DialogFragment() {
}
