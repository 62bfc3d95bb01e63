/*
 * Invoking it asks openUrl for one fixed relative path, never consulting isLh.
 */
package dk.galvidex.sundhed.app.fragment

class ContactAction(private val fragment: InfoFragment) : () -> Unit {
    override fun invoke() {
        fragment.openUrl("/borger/patienthaandbogen/om-patienthaandbogen/kontakt/")
    }
}
