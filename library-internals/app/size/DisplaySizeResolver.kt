package app.size

import android.content.Context
import coil.size.Dimension

/** Resolves a square [Size] whose sides are the larger of the display's width and height. */
data class DisplaySizeResolver(
    val context: Context
) : SizeResolver {

    override suspend fun size(): Size {
        val displayMetrics = context.resources.displayMetrics
        // Using the larger side makes the square cover the display in either orientation.
        val max = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        val dimension = Dimension(max)
        return Size(dimension, dimension)
    }
}
