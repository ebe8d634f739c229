package reporting

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sends a caught exception to Crashlytics; extra, when given, goes with it as a log line.
 */
object CrashReporter {
    @JvmStatic
    fun reportCrash(e: Throwable, extra: Any?) {
        // Logged before Crashlytics is touched, so the exception reaches logcat even when
        // getInstance throws.
        Log.e("TDTSpain", e.message, e)
        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            // Logged before recordException so the line goes with this report; a null extra adds
            // none.
            extra?.let { crashlytics.log(it.toString()) }
            crashlytics.recordException(e)
        } catch (notInitialized: IllegalStateException) {
            // Without a Firebase app there is nowhere to send it; the log above keeps it.
        }
    }
}
