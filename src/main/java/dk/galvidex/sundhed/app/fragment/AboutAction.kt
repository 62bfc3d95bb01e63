/*
 * Invoking it asks InfoFragment.openUrl to show one of two relative paths, chosen by the
 * fragment's isLh flag.
 */
package dk.galvidex.sundhed.app.fragment

class AboutAction(private val fragment: InfoFragment) : () -> Unit {
    override fun invoke() {
        fragment.openUrl(
                if (fragment.isLh)
                    "/sundhedsfaglig/laegehaandbogen/om-laegehaandbogen/om-laegehaandbogen/"
                else
                    "/borger/patienthaandbogen/om-patienthaandbogen/om-patienthaandbogen/"
        )
    }
}
