/*
 * Exposes one custom permission name as a string constant.
 */
package dk.galvidex.patienthaandbogen;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "dk.galvidex.patienthaandbogen.permission.C2D_MESSAGE";
    }
}
