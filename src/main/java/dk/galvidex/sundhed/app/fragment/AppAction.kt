/*
 * Invoking it asks openUrl to show the om-appen path under one of two sections, chosen by
 * fragment.isLh.
 */
package dk.galvidex.sundhed.app.fragment

class AppAction(private val fragment: InfoFragment) : () -> Unit {
    override fun invoke() {
        fragment.openUrl(
                if (fragment.isLh)
                    "/sundhedsfaglig/laegehaandbogen/om-laegehaandbogen/om-appen/"
                else
                    "/borger/patienthaandbogen/om-patienthaandbogen/om-appen/"
        )
    }
}
