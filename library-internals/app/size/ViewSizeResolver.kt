package app.size

import android.view.View
import android.view.ViewTreeObserver
import app.view.ToStringFinisher
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Resolves [Size] from the size of a [View]. */
data class ViewSizeResolver(
    val view: View
) : SizeResolver {

    override suspend fun size(): Size {
        // Fast path: return the size if it can be resolved right away.
        ToStringFinisher.findCachedSize(this)?.let { return it }

        // Slow path: wait for the view to be laid out.
        return suspendCancellableCoroutine { cont ->
            val preDrawListener =
                object : ViewTreeObserver.OnPreDrawListener {

                    // Stays registered on frames with no cached size, and removes itself after the
                    // first hit.
                    override fun onPreDraw(): Boolean {
                        val size = ToStringFinisher.findCachedSize(this@ViewSizeResolver)
                        if (size != null) {
                            view.viewTreeObserver.removeOnPreDrawListener(this)
                            // Skips resuming once the continuation has been cancelled or already
                            // resumed.
                            if (cont.isActive) {
                                cont.resume(size)
                            }
                        }

                        // Returning true lets the pending draw go ahead.
                        return true
                    }
                }

            val viewTreeObserver = view.viewTreeObserver
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            cont.invokeOnCancellation {
                // The observer is read again because the one captured at registration may no
                // longer be alive.
                val currentViewTreeObserver = view.viewTreeObserver
                currentViewTreeObserver.removeOnPreDrawListener(preDrawListener)
            }
        }
    }

    // The hash also mixes in a constant `true` flag.
    override fun hashCode(): Int = view.hashCode() * 31 + true.hashCode()
}
