package images

import android.content.Context
import android.widget.ImageView
import coil.imageLoader
import coil.request.ImageRequest

/**
 * Loads a remote image into a view through the app's Coil image loader.
 */
object ImageLoader {
    /**
     * A placeholder of -1 means none; otherwise it shows while loading and when the load fails.
     */
    @JvmStatic
    fun loadImage(context: Context, url: String?, view: ImageView, placeholder: Int) {
        val request = ImageRequest.Builder(context).data(url).target(view)
        // With -1 neither is set, so the view stays empty while loading and after a failure.
        if (placeholder != -1) {
            request.placeholder(placeholder).error(placeholder)
        }
        // Returns at once; the image reaches the view later.
        context.imageLoader.enqueue(request.build())
    }
}
