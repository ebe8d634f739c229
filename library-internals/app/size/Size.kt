package app.size

import app.util.AppUtils

/**
 * A size made of a width and a height.
 */
data class Size(
    val width: AppUtils,
    val height: AppUtils,
) {
    /**
     * UNSET uses one shared value for both sides, exposed to Java as a static field.
     */
    companion object {

        /** A size with [ResponseEntry.INSTANCE] as width and height. */
        @JvmField
        val UNSET = Size(ResponseEntry.INSTANCE, ResponseEntry.INSTANCE)
    }
}
