/*
 * Serves two jobs. As an interstitial load callback, it only logs failures and keeps the
 * initialized flag that InitializationListener sets. Its static loadAppOpenAd sets the progress
 * label to 75% and requests an app-open ad with AppState.interstitialAdUnitId, leaving all results
 * to AppOpenLoadCallback.
 */
package app.ads

import android.util.Log
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import app.catalog.AppState
import com.google.firebase.crashlytics.FirebaseCrashlytics

class InterstitialLoader : InterstitialAdLoadCallback() {
    @JvmField
    var initialized = false

    /**
     * Nothing beyond the superclass is done with the loaded ad.
     */
    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        Log.e("admob", "admob:" + error.message)
    }

    companion object {
        @JvmStatic
        fun loadAppOpenAd(activity: ActivityMainV2) {
            try {
                (activity.findViewById<View>(R.id.adporcentaje) as TextView).text = "75%"
                var adRequest = AdRequest.Builder().build()
                AppOpenAd.load(
                    /* context = */ activity,
                    /* adUnitId = */ AppState.interstitialAdUnitId,
                    /* adRequest = */ adRequest,
                    /* loadCallback = */ AppOpenLoadCallback(activity)
                )
            } catch (e: Exception) {
                // Only exceptions thrown synchronously land here; load errors arrive through
                // AppOpenLoadCallback.onAdFailedToLoad instead.
                FirebaseCrashlytics.getInstance().recordException(e)
                activity.refreshOnUiThread()
            }
        }
    }
}
