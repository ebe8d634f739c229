package app.size

import coil.size.Dimension

/**
 * A size made of a width and a height.
 */
data class Size(
    val width: Dimension,
    val height: Dimension,
) {
    /**
     * UNSET uses one shared value for both sides, exposed to Java as a static field.
     */
    companion object {

        /** A size with [Dimension.Undefined] as width and height. */
        @JvmField
        val UNSET = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
