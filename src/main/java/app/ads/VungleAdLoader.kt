package app.ads

import android.view.View
import android.widget.FrameLayout
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import com.vungle.ads.AdConfig as e_2
import com.vungle.ads.InterstitialAd as m0_2
import com.vungle.ads.BaseFullscreenAd as x

class VungleAdLoader {
    // Set when a Vungle callback reports success.
    @JvmField
    var loaded = false

    fun showVungleAd(activity: ActivityMainV2) {
        try {
            val adConfig = e_2()
            // The ad orientation is set to 1, and the back button works from the start of the ad.
            adConfig.adOrientation = 1
            adConfig.setBackButtonImmediatelyEnabled(true)
            val vungleAppOpen: x = m0_2(activity, "YOUR_VUNGLE_PLACEMENT_ID", adConfig)
            // The listener is set before load so that load events reach it.
            vungleAppOpen.setAdListener(VungleAdListener(vungleAppOpen, activity))

            vungleAppOpen.load()
        } catch (e: Exception) {
            val progressBar = activity.findViewById<FrameLayout>(R.id.adContainer)
            progressBar.setVisibility(View.GONE)
        }
    }
}
