/*
 * Sets its InterstitialLoader's initialized flag once the ads SDK reports completion; the
 * per-adapter status is ignored.
 */
package app.ads

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class InitializationListener(private val owner: InterstitialLoader) : OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        owner.initialized = true
    }
}
