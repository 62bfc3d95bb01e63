package zenlevia.kotlin.patterns

/**
 * A wrapper that either contains a result [ExpectedSuccess] or an [ExpectedFailed].
 */
interface Expected<Value, Error> {

    companion object {

        object ExpectedContext

        /**
         * Data class, so two successes are equal when their values are equal.
         */
        data class ExpectedSuccessImpl<Value>(override val value: Value) : ExpectedSuccess<Value>

        /**
         * The stored error is the Throwable given here, exposed as Error through an unchecked
         * cast.
         */
        class ExpectedFailedImpl<Error : Any>(error: Throwable) : ExpectedFailed<Error> {
            @Suppress("UNCHECKED_CAST")
            override val error: Error = error as Error

            /**
             * Equality looks only at the error, so failures with equal errors match whatever their
             * type argument.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }
                if (other !is ExpectedFailedImpl<*>) {
                    return false
                }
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
