package com.tv.tdtspain

import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import app.catalog.AppState
import app.catalog.DeviceType
import com.tv.tdtspain.utilidades.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.AppstoreApi

/** On a Fire TV, a newer version in the Amazon store shows the update dialog to a subscriber. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class UpdateNoticeTest {
    private val app = ApplicationProvider.getApplicationContext<TDTSpain>()

    @Test
    fun fireTvShowsTheUpdateDialogForANewerAmazonVersion() {
        // A Fire TV (its launcher is installed) where the subscription flag was saved: the app starts again there.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.amazon.tv.launcher" })
        AppUtils.setPreference(app, "c", true)
        // Runs again so the device type and saved flag are read after the package and preference
        // exist.
        app.onCreate()
        assertEquals(DeviceType.FireTV, AppState.deviceType)

        // The store publishes version 2; the app is version 1.
        AppstoreApi.publish(app.packageName, 2)
        AppHarness.startMain()
        val request = "GET appstore-sdk.amazon.com/version/check/com.tv.tdtspain"
        // The dialog can only follow the version check, so the request is awaited first.
        assertTrue(AppHarness.runUntil(10) { request in AppHarness.server.requests() })
        assertTrue(AppHarness.runUntil(10) { "Actualización disponible" in AppHarness.dialogTexts() })
    }
}
