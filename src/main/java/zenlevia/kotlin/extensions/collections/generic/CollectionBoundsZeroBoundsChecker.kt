/*
 * Bounds check for an empty collection: no index is accepted.
 */
package zenlevia.kotlin.extensions.collections.generic

object CollectionBoundsZeroBoundsChecker : CollectionBounds {
    override fun inBoundsEndNotInBounds(index: Int): Boolean {
        return false
    }
}
