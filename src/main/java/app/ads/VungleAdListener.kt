package app.ads

import android.util.Log
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.MainThreadTask
import com.tv.tdtspain.utilidades.AppUtils
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.BaseFullscreenAd
import com.vungle.ads.VungleError

/**
 * Events of the Vungle ad built by [VungleAdLoader]: a loaded ad is played, and the start step
 * continues (refreshOnUiThread) once it ends or when it cannot be loaded or played.
 */
class VungleAdListener(private val ad: BaseFullscreenAd, private val activity: ActivityMainV2) : BaseAdListener {
    override fun onAdLoaded(baseAd: BaseAd) {
        // Plays as soon as loading ends, with no separate show step.
        ad.play(activity)
    }

    override fun onAdStart(baseAd: BaseAd) {
        // The ad covers the screen now, so the ad container behind it is hidden.
        activity.runOnUiThread(MainThreadTask(activity, 5))
    }

    override fun onAdEnd(baseAd: BaseAd) {
        // A normal end keeps the last ad time; only the failure path resets it.
        activity.refreshOnUiThread()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        onFailure(adError)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        onFailure(adError)
    }

    // As with AdMob, a failed ad clears the last ad time so the next check is not held back by it.
    private fun onFailure(adError: VungleError) {
        Log.d("TDT Spain", "onError(): " + adError.localizedMessage)
        // With 0 stored, the next check does not wait on the failed ad.
        AppUtils.setLastAdTime(activity, 0)
        activity.refreshOnUiThread()
    }
}
