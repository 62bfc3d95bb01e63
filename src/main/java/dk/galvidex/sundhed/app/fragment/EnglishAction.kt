/*
 * Invoking it asks openUrl to show the in-english path under one of two sections, chosen by
 * fragment.isLh.
 */
package dk.galvidex.sundhed.app.fragment

class EnglishAction(private val fragment: InfoFragment) : () -> Unit {
    override fun invoke() {
        fragment.openUrl(
                if (fragment.isLh)
                    "/sundhedsfaglig/laegehaandbogen/om-laegehaandbogen/in-english/"
                else
                    "/borger/patienthaandbogen/om-patienthaandbogen/in-english/"
        )
    }
}
