package com.tv.tdtspain

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.catalog.AppState
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.tv.tdtspain.utilidades.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Rules the main screen enforces: the ad interval, favourites only with a favourites list, and the
 * ad-blocker notice when the ad host does not resolve.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class MainRulesTest {

    @Test
    fun adIntervalFavouritesGuardAndAdBlockerNotice() {
        val main = AppHarness.startMain()
        // There must be more than two channels, since channels[2] is used for the favourites list.
        assertTrue(AppHarness.runUntil(30) { main.tvfragment.channelAdapter.items.size > 2 })
        val app = main.application as TDTSpain
        val percent = main.findViewById<TextView>(R.id.adporcentaje)
        // Requests the stub server received for the notices file; a rise marks the end of an ad
        // step.
        fun noticeChecks() = AppHarness.server.requests().count { it.endsWith("/info/google/version.json") }

        /** The resume ad step with the last ad [minutesAgo] back; true when it went for an ad. */
        fun adStep(minutesAgo: Long): Boolean {
            AppUtils.setLastAdTime(main, System.currentTimeMillis() - minutesAgo * 60000)
            // Cleared so that only text set by this step counts as going for an ad.
            percent.text = ""
            val checks = noticeChecks()
            // Setting the current activity runs the resume ad step.
            app.setCurrentActivity(main)
            // Every way through ends in MainThreadTask(0), which checks the notices.
            assertTrue(AppHarness.runUntil(10) { noticeChecks() > checks })
            return percent.text.isNotEmpty()
        }
        // Minutosanuncio from the stand-in's remote configuration, counted from ultimoanuncio.
        assertTrue(AppHarness.runUntil(10) { AppUtils.getPreference(main, "Minutosanuncio", 0) == 45 })
        assertEquals(45, AppState.adIntervalMinutes)
        // 44 minutes is within the 45-minute interval; 46 is past it.
        assertFalse(adStep(44))
        assertTrue(adStep(46))
        // An interval of 0 means no ad however long ago the last one was; it is restored
        // afterwards.
        AppState.adIntervalMinutes = 0
        assertFalse(adStep(100_000))
        AppState.adIntervalMinutes = 45

        val refusal = "No se puede activar los favoritos sin haber configurado primero la lista de canales."
        // With no favourites list, neither the drawer item nor the settings switch turns them on.
        main.findViewById<View>(R.id.settingsButton).performClick()
        main.navigationView.menu.performIdentifierAction(R.id.menu_activarfavorites, 0)
        assertEquals(refusal, ShadowToast.getTextOfLatestToast())
        assertEquals(false, AppUtils.isFavoritesOptionEnabled(main))
        main.findViewById<View>(R.id.settingsButton).performClick()
        main.navigationView.menu.performIdentifierAction(R.id.menu_configuracion, 0)
        AppHarness.runFor(1)
        val settings = main.settingsFragment!!
        settings.switchFavoritos.performClick()
        assertFalse(settings.switchFavoritos.isChecked)
        assertEquals(refusal, ShadowToast.getTextOfLatestToast())

        // With a list the switch stays on, and going back turns favourites on.
        val channels = main.tvfragment.channelAdapter.items
        // Ids joined by ";", with channels[2] first.
        AppUtils.setPreference(main, "stringfavorites", channels[2].id + ";" + channels[0].id)
        settings.switchFavoritos.performClick()
        assertTrue(settings.switchFavoritos.isChecked)
        settings.requireView().findViewById<ImageView>(R.id.volverButton).performClick()
        AppHarness.runFor(1)
        assertEquals(true, AppUtils.isFavoritesOptionEnabled(main))
        assertEquals("Favoritos activado", ShadowToast.getTextOfLatestToast())
        assertTrue(AppHarness.runUntil(10) {
            main.navigationView.menu.findItem(R.id.menu_activarfavorites).title == "Desactivar Favoritos"
        })

        // An ad host that does not resolve (an ad blocker) gets the ad-blocker dialog.
        AppOpenAd.setTestLoadResult(null, LoadAdError(0, "Unable to resolve host \"googleads.g.doubleclick.net\""))
        try {
            // The last ad is at time 0, so the interval has long passed and an ad is requested.
            AppUtils.setLastAdTime(main, 0L)
            app.setCurrentActivity(main)
            assertTrue(AppHarness.runUntil(5) {
                AppHarness.dialogTexts().any { it.startsWith("Error cargando. Compruebe si tiene algún bloqueador de anuncios") }
            })
        } finally {
            AppOpenAd.setTestLoadResult(null, null)
        }
    }
}
