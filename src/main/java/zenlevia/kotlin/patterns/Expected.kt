/*
 * Models a result that holds either a value or a Throwable, built through the companion's success
 * and failed factories. Successes compare by their value as a data class, while failures compare
 * and hash only by their error.
 */
package zenlevia.kotlin.patterns

/**
 * A wrapper that either contains a result [ExpectedSuccess] or an [ExpectedFailed].
 */
sealed interface Expected<out Value> {

    companion object {

        object ExpectedContext

        fun <Value> success(value: Value): Expected<Value> = ExpectedSuccessImpl(value)

        /**
         * Unlike success, the value type here must be non-null.
         */
        fun <Value : Any> failed(error: Throwable): Expected<Value> = ExpectedFailedImpl(error)

        data class ExpectedSuccessImpl<Value>(override val value: Value) : ExpectedSuccess<Value>

        /**
         * The type argument is the value type that this failure stands in for.
         */
        class ExpectedFailedImpl<Value : Any>(override val error: Throwable) : ExpectedFailed<Value> {

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is ExpectedFailedImpl<*>) {
                    return false
                }
                // The type argument is not compared, so failures typed for different values still
                // match when their errors are equal.
                return error == other.error
            }

            override fun hashCode(): Int {
                return error.hashCode()
            }

            override fun toString(): String {
                return "ExpectedFailedImpl(error=$error)"
            }
        }
    }
}

interface ExpectedSuccess<out Value> : Expected<Value> {
    val value: Value
}

interface ExpectedFailed<out Value> : Expected<Value> {
    val error: Throwable
}
