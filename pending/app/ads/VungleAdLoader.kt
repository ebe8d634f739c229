package app.ads

import android.support.v4.media.h_2
import android.view.View
import android.widget.FrameLayout
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import com.vungle.ads.e_2
import com.vungle.ads.m0_2
import com.vungle.ads.x

class VungleAdLoader {
    // Set when a Vungle callback reports success.
    @JvmField
    var loaded = false

    fun showVungleAd(activity: ActivityMainV2) {
        try {
            val adConfig = e_2()
            // The ad orientation is set to 1, and the back button works from the start of the ad.
            adConfig.adOrientation = 1
            adConfig.backButtonImmediatelyEnabled = true;
            val vungleAppOpen: x = m0_2(activity, "YOUR_VUNGLE_PLACEMENT_ID", adConfig)
            // The listener is set before load so that load events reach it.
            vungleAppOpen.setAdListener(h_2(vungleAppOpen, activity, 12))

            vungleAppOpen.load()
        } catch (e: Exception) {
            val progressBar = activity.findViewById<FrameLayout>(R.id.adContainer)
            progressBar.setVisibility(View.GONE)
        }
    }
}
