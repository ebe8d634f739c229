/*
 * Builds a Vungle interstitial set to orientation 1, with the back button enabled at once. It
 * attaches a VungleAdListener holding the ad and the activity, then starts loading. The loaded
 * flag is set by VungleAdCallback and VungleInitCallback.
 */
package app.ads

import android.view.View
import android.widget.FrameLayout
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import com.vungle.ads.AdConfig
import com.vungle.ads.InterstitialAd
import com.vungle.ads.BaseFullscreenAd

class VungleAdLoader {
    // Set when a Vungle callback reports success.
    @JvmField
    var loaded = false

    fun showVungleAd(activity: ActivityMainV2) {
        try {
            val adConfig = AdConfig()
            adConfig.adOrientation = 1
            adConfig.setBackButtonImmediatelyEnabled(true)
            val vungleAppOpen: BaseFullscreenAd = InterstitialAd(activity, "YOUR_VUNGLE_PLACEMENT_ID", adConfig)
            // The listener is attached before load() so it receives every load result.
            vungleAppOpen.setAdListener(VungleAdListener(vungleAppOpen, activity))

            vungleAppOpen.load()
        } catch (e: Exception) {
            // Any exception while building or loading the ad hides the adContainer view.
            val progressBar = activity.findViewById<FrameLayout>(R.id.adContainer)
            progressBar.setVisibility(View.GONE)
        }
    }
}
