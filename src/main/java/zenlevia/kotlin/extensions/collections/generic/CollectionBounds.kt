package zenlevia.kotlin.extensions.collections.generic

/**
 * Represents Bound-checks of a *fixed* length.
 */
interface CollectionBounds {
    /**
     * True when index is a valid position for the fixed length; the length itself counts as out of
     * bounds.
     */
    fun inBoundsEndNotInBounds(index: Int): Boolean
}
