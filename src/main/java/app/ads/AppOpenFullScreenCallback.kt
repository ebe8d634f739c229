/*
 * Handles the full-screen events of a shown app-open ad for the main activity. When the ad is
 * dismissed, it refreshes the activity. When the ad fails to show, it sends the error code and
 * message to Crashlytics, sets the last-ad time to 0, and then refreshes.
 */
package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.utilidades.AppUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AppOpenFullScreenCallback(private val activity: ActivityMainV2) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        activity.refreshOnUiThread()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        FirebaseCrashlytics.getInstance().recordException(
            Exception("AdMob error: code=${adError.code}, message=${adError.message}")
        )
        AppUtils.setLastAdTime(activity, 0)
        activity.refreshOnUiThread()
    }
}
