/*
 * Invoking it asks openUrl to show the brugervilkaar-og-jura path under one of two sections,
 * chosen by fragment.isLh.
 */
package dk.galvidex.sundhed.app.fragment

class TermsOfUseAction(private val fragment: InfoFragment) : () -> Unit {
    override fun invoke() {
        fragment.openUrl(
                if (fragment.isLh)
                    "/sundhedsfaglig/laegehaandbogen/om-laegehaandbogen/brugervilkaar-og-jura/"
                else
                    "/borger/patienthaandbogen/om-patienthaandbogen/brugervilkaar-og-jura/"
        )
    }
}
