/*
 * Checks for a newer published build of the app, and only for subscribed users. On FireTV devices
 * it reads the installed version code and sends an asynchronous request to the store's
 * version-check endpoint. It hands the code, activity and package name to UpdateCheckCallback.
 * Other devices ask the Play Core AppUpdateManager for update info, and when an update is
 * available a task is posted to the activity's UI thread.
 */
package com.tv.tdtspain.utilidades

import android.content.pm.PackageManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import app.tasks.TaskRunnable2
import app.catalog.AppState
import app.catalog.DeviceType
import okhttp3.OkHttpClient
import okhttp3.Request

object AppUpdateChecker {

	@JvmStatic
	fun checkForUpdate(activity: AppCompatActivity) {
		if (!AppState.isSubscribed) return

		if (AppState.deviceType == DeviceType.FireTV) {
			// Consulta la versión publicada en la Appstore de Amazon
			val packageName = activity.packageName
			// Stays 0 if the package lookup fails, so the callback then receives 0 as the current
			// code.
			var currentCode = 0L
			try {
				val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
				// longVersionCode exists only from API 28; older releases expose the int
				// versionCode.
				currentCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					pInfo.longVersionCode
				} else {
					@Suppress("DEPRECATION")
					pInfo.versionCode.toLong()
				}
			} catch (e: PackageManager.NameNotFoundException) {
			}

			val client = OkHttpClient()
			val builder = Request.Builder()
			builder.url("https://appstore-sdk.amazon.com/version/check/$packageName")
			builder.addHeader("User-Agent", "Amazon Appstore SDK/3.0")
			client.newCall(builder.build()).enqueue(UpdateCheckCallback(currentCode, activity, packageName))
			return
		}

		// --- GOOGLE PLAY ---
		val updateManager = AppUpdateManagerFactory.create(activity)
		val task = updateManager.appUpdateInfo

		task.addOnSuccessListener { info ->
			showUpdateResult(activity, info)
		}
	}

	private fun showUpdateResult(activity: AppCompatActivity, updates: AppUpdateInfo) {
		// A newer version on Play shows the update dialog with the store-link button.
		if (updates.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
			activity.runOnUiThread(TaskRunnable2(activity, 7))
		}
	}
}
