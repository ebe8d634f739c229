/*
 * Orders Comparables naturally or in reverse, depending on mode. The two shared instances swap
 * through reversed().
 */
package kotlin.comparisons

class ComparableOrder(@JvmField val mode: Int) : Comparator<Comparable<Any?>> {

    // mode 0 keeps the natural order, any other mode reverses it
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return when (mode) {
            0 -> a.compareTo(b)
            else -> b.compareTo(a)
        }
    }

    override fun reversed(): Comparator<Comparable<Any?>> {
        // Returns a shared instance rather than a new comparator. Any nonzero mode maps back to
        // NATURAL, so REVERSE.reversed() is NATURAL.
        return when (mode) {
            0 -> REVERSE
            else -> NATURAL
        }
    }

    companion object {
        @JvmField
        val NATURAL = ComparableOrder(0)

        @JvmField
        val REVERSE = ComparableOrder(1)
    }
}
