package zenlevia.kotlin.logger

/**
 * A log-recorder for Debugging and Error-messages.
 * The user can add or set custom loggers using (T)->Unit functions.
 */
open class LLogger {
    var isDebugLoggingAllowed: Boolean = false
    var isErrorLoggingAllowed: Boolean = false
    // (tag, message, e)
    var errorLoggers: ArrayList<((tag: String?, message: String, e: Throwable?) -> Unit)> = ArrayList()
    var debugLoggers: ArrayList<((tag: String?, message: String, e: Throwable?) -> Unit)> = ArrayList()

    // (TAG, message, e)
    fun debug(tag: String, message: String) {
        // Loggers run in list order on the caller's thread; with the flag off or the list empty
        // this does nothing.
        if (isDebugLoggingAllowed) {
            debugLoggers.forEach {
                // Debug entries never carry a throwable, so every debug logger receives null here.
                it(tag, message, null)
            }
        }
    }

    fun error(tag: String?, message: String, e: Throwable?) {
        // Tag and throwable may be null and are passed on unchanged to each error logger.
        if (isErrorLoggingAllowed) {
            errorLoggers.forEach {
                it(tag, message, e)
            }
        }
    }
}
