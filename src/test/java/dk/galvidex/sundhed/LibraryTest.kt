/*
 * Checks two helpers from the zenlevia library directly, without Robolectric:
 * CollectionBoundsChecker's index test and L's switchable debug and error loggers.
 */
package dk.galvidex.sundhed

import org.junit.Assert.assertEquals
import org.junit.Test
import zenlevia.kotlin.extensions.collections.generic.CollectionBoundsChecker
import zenlevia.kotlin.logger.L

class LibraryTest {

    @Test
    fun boundsIncludeZeroAndExcludeTheLength() {
        // For size 3, the indices -1..3 give false, true, true, true, false: 0 to 2 pass, while -1
        // and the size itself fail. For size 0, even index 0 fails.
        assertEquals(listOf(false, true, true, true, false), (-1..3).map { CollectionBoundsChecker(3).inBoundsEndNotInBounds(it) })
        assertEquals(false, CollectionBoundsChecker(0).inBoundsEndNotInBounds(0))
    }

    @Test
    fun theLoggerCallsItsLoggersOnlyWhileSwitchedOn() {
        val logged = mutableListOf<String>()
        val error = IllegalStateException("x")
        // L keeps its logger lists and switches in shared state, so the finally block empties both
        // lists again for other tests.
        L.debugLoggers = arrayListOf({ tag, message, e -> logged += "debug $tag $message $e" })
        L.errorLoggers = arrayListOf({ tag, message, e -> logged += "error $tag $message ${e?.message}" })
        try {
            L.isDebugLoggingAllowed = true
            L.isErrorLoggingAllowed = true
            L.debug("T", "d1")
            L.error(null, "e1", error)
            L.isDebugLoggingAllowed = false
            L.isErrorLoggingAllowed = false
            L.debug("T", "d2")
            L.error("T", "e2", error)
            // Only the two calls made while logging was switched on reach the loggers, and a null
            // tag is passed through as null.
            assertEquals(listOf("debug T d1 null", "error null e1 x"), logged)
        } finally {
            L.debugLoggers = ArrayList()
            L.errorLoggers = ArrayList()
        }
    }
}
