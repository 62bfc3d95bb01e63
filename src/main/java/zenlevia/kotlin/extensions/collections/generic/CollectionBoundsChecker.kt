/*
 * Accepts indices 0 through collectionLength - 1; for length 3, index 3 fails.
 */
package zenlevia.kotlin.extensions.collections.generic

/**
 * Bounds-checker of a *fixed* length.
 */
data class CollectionBoundsChecker(val collectionLength: Int) : CollectionBounds {
    override fun inBoundsEndNotInBounds(index: Int): Boolean {
        return index < collectionLength && index >= 0
    }

}
