/*
 * Shared logger starting with both levels on and no loggers attached.
 */
package zenlevia.kotlin.logger

object L : LLogger() {
    init {
        isErrorLoggingAllowed = true
        isDebugLoggingAllowed = true
        errorLoggers = ArrayList()
        debugLoggers = ArrayList()
    }
}
