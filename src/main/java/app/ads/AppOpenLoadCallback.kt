/*
 * Reacts to the result of loading an app-open ad. On success it attaches
 * AppOpenFullScreenCallback, shows the ad, and posts MainThreadTask(activity, 5) to the main
 * looper after 2000 ms. On failure it reports the error, sets the last-ad time to 0, and then
 * either runs a TaskRunnable or refreshes the activity.
 */
package app.ads

import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.MainThreadTask
import com.tv.tdtspain.utilidades.AppUtils
import app.tasks.TaskRunnable
import com.google.firebase.crashlytics.FirebaseCrashlytics

class AppOpenLoadCallback(private val activity: ActivityMainV2) : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        // The callback is set before show() so that dismiss and show-failure events reach it.
        ad.fullScreenContentCallback = AppOpenFullScreenCallback(activity)
        ad.show(activity)
        Handler(Looper.getMainLooper()).postDelayed(MainThreadTask(activity, 5), 2000)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        val exception = Exception("AdMob error: code=${error.code}, message=${error.message}")
        FirebaseCrashlytics.getInstance().recordException(exception)
        AppUtils.setLastAdTime(activity, 0)
        // A message containing this text, in any case, goes to TaskRunnable with code 11 on the UI
        // thread; every other failure just refreshes.
        if (error.message.contains("Unable to resolve host", ignoreCase = true)) {
            activity.runOnUiThread(TaskRunnable(error.message, activity, 11))
        } else {
            activity.refreshOnUiThread()
        }
    }
}
