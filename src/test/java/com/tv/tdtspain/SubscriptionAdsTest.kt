package com.tv.tdtspain

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.catalog.AppState
import app.catalog.DeviceType
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.tv.tdtspain.tv.AdViewHolder
import com.tv.tdtspain.utilidades.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The paid path on a phone: the start runs the ad step to the main screen with no ad, a banner sits
 * in the programme list, the store (none under Robolectric) leaves the app unpaid, and only a
 * purchase the test hands to the app's purchases listener turns ads off.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SubscriptionAdsTest {
    /**
     * Typed as TDTSpain so setCurrentActivity can be called on it below.
     */
    private val app = ApplicationProvider.getApplicationContext<TDTSpain>()

    @Test
    fun phoneStartShowsNoAdStaysUnpaidAndATestPurchaseTurnsAdsOff() {
        // Consent was stored on an earlier run, so this start asks for the app-open ad.
        AppUtils.setPreference(app, "Consentimiento", true)
        val main = AppHarness.startMain()
        assertEquals(DeviceType.Moviles, AppState.deviceType)

        // The ad step got as far as the ad load (75%), had no fill, and MainThreadTask(0) closed the overlay.
        assertEquals("75%", main.findViewById<TextView>(R.id.adporcentaje).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.adContainer).visibility)
        // The key holds 0, not the -1 default, and stays 0 because no ad was shown.
        assertEquals(0L, AppUtils.getPreference(main, "ultimoanuncio", -1L))
        // MainThreadTask(0) checked the notices: on the first run it is the built-in welcome.
        assertTrue(AppHarness.runUntil(10) { "Bienvenida" in AppHarness.dialogTexts() })
        assertTrue(AppHarness.dialogTexts().any { it.contains("emisiones de TDT disponibles en abierto") })

        // No Play Store answers: no offers, unpaid, ads on.
        assertTrue(AppState.subscriptions.isEmpty())
        assertFalse(AppState.isSubscribed)
        // "c" is the saved subscription flag; false matches the store giving no answer.
        assertEquals(false, AppUtils.getPreference(main, "c", false))
        assertTrue(AppState.networkAvailable)
        // Phones show the banner between the first two programmes of the channel's list.
        val programmes = main.tvfragment.programAdapter
        assertTrue(AppHarness.runUntil(10) { programmes.itemCount > 2 })
        // View type 1 at position 1 is the ad slot between the first two programmes; the holder
        // check confirms a banner is bound there.
        assertEquals(1, programmes.getItemViewType(1))
        assertTrue(AppHarness.runUntil(5) { main.tvfragment.cyneRen.findViewHolderForAdapterPosition(1) is AdViewHolder })

        // The test's own purchase, handed to the listener loadSubscriptions gives queryPurchasesAsync.
        val purchase = Purchase(
            """{"orderId":"GPA.0000-1111-2222-33333","packageName":"com.tv.tdtspain","productId":"tdtspain_subs",""" +
                """"purchaseTime":1700000000000,"purchaseState":0,"purchaseToken":"test-token","acknowledged":true}""",
            "test-signature"
        )
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // The listener is called directly with an OK result, so no store round trip is involved.
        BillingConsentHandler(main).onQueryPurchasesResponse(ok, listOf(purchase))
        AppHarness.runFor(1)
        assertEquals(true, AppUtils.getPreference(main, "c", false))
        assertTrue(AppState.isSubscribed)
        assertTrue("Activación de suscripción." in AppHarness.dialogTexts())
        assertFalse(programmes.hasAdSlot())

        // The next resume with an ad due shows none; with ads off onResume refreshes by itself, and
        // the update check (subscribers only) finds no Play Store, so no update dialog.
        AppUtils.setLastAdTime(main, 0L)
        main.findViewById<TextView>(R.id.adporcentaje).text = ""
        // The refresh is only checked once main is registered as the current activity.
        app.setCurrentActivity(main)
        main.refreshOnUiThread()
        AppHarness.runFor(2)
        assertEquals("", main.findViewById<TextView>(R.id.adporcentaje).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.adContainer).visibility)
        // Still 0: with ads off no ad time was written.
        assertEquals(0L, AppUtils.getPreference(main, "ultimoanuncio", -1L))
        assertFalse("Nueva versión disponible" in AppHarness.dialogTexts())
    }
}
