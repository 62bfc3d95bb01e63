/*
 * Bounds check that rejects every index, including zero and negatives.
 */
package zenlevia.kotlin.extensions.collections.generic

object CollectionBoundsAlwaysOutOfBounds : CollectionBounds {
    override fun inBoundsEndNotInBounds(index: Int): Boolean {
        return false
    }
}
