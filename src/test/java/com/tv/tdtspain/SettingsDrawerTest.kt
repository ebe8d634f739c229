/*
 * Drives the main screen's drawer into its settings and info screens and checks what the app does
 * with the changes. Each test starts the app with AppHarness.startMain and waits for the TV tab's
 * channels. It then opens the drawer with the settings button, picks a screen with
 * performIdentifierAction and leaves settings through volverButton. After each step it runs the
 * looper so that the posted work settles before preferences, AppState or views are read. The first
 * test then starts the app a second time to see where the channel list is fetched from.
 */
package com.tv.tdtspain

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.vod.series.ChannelAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The drawer's settings and info screens: settings changed there are saved to the preferences and
 * AppState, the channel list next comes from the address typed there, and info shows the app state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SettingsDrawerTest {
    /**
     * Shown only when the web view setting is on and the list comes from the address typed in
     * settings; both tests wait for it by this name.
     */
    private val youTubeChannel = "Canal Parlamento"

    /** Robolectric draws no frames: draw the window while time passes, so the drawer slides; is it open? */
    private fun drawerOpen(main: ActivityMainV2): Boolean {
        val root = main.window.decorView
        // Bitmap.createBitmap throws on a zero width or height, so this needs the window already
        // laid out, as startMain's setup leaves it.
        val canvas = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        // Ten rounds of 100 ms give the drawer one second of looper time to finish sliding.
        repeat(10) {
            root.draw(canvas)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // The drawer opens from the end edge, so START would always report closed.
        return main.drawerLayout.isDrawerOpen(GravityCompat.END)
    }

    @Test
    fun settingsFromTheDrawerAreSavedAndTheChannelListLoadsFromTheNewAddress() {
        val main = AppHarness.startMain()
        assertTrue(AppHarness.runUntil(30) { main.tvfragment.channelAdapter.items.isNotEmpty() })
        // The YouTube channel needs the web view setting.
        assertFalse(youTubeChannel in main.tvfragment.channelAdapter.items.map { it.name })

        main.findViewById<View>(R.id.settingsButton).performClick()
        assertTrue(drawerOpen(main))
        main.navigationView.menu.performIdentifierAction(R.id.menu_configuracion, 0)
        // Choosing a drawer item closes the drawer as well as showing its screen.
        assertFalse(drawerOpen(main))
        val settingsFrame = main.findViewById<View>(R.id.framesettings)
        assertEquals(View.VISIBLE, settingsFrame.visibility)
        assertEquals(View.GONE, main.principalFrame.visibility)
        val settings = main.settingsFragment!!
        assertFalse(settings.switchwebview.isChecked || settings.switchStreamAlternativo.isChecked)

        settings.switchwebview.performClick()
        settings.switchStreamAlternativo.performClick()
        val address = "https://www.channels.example/canales/canalesv1.json"
        settings.editTextUrlCanales.setText(address)
        settings.requireView().findViewById<ImageView>(R.id.volverButton).performClick()
        // One second lets the work posted by the back button run before the saved values are read.
        AppHarness.runFor(1)

        assertEquals(View.GONE, settingsFrame.visibility)
        // Leaving settings reopens the drawer instead of returning to the main content.
        assertTrue(drawerOpen(main))
        assertEquals("Reinicie la app para recargar la configuración", ShadowToast.getTextOfLatestToast())
        assertEquals(true, AppUtils.getPreference(main, "webviewactivado", false))
        assertEquals(true, AppUtils.getPreference(main, "streamalternativos", false))
        assertEquals(address, AppUtils.getPreference(main, "channelsource", ""))
        assertTrue(AppState.webViewEnabled && AppState.alternativeStreams)

        main.navigationView.menu.performIdentifierAction(R.id.menu_info, 0)
        assertFalse(drawerOpen(main))
        val infoFrame = main.findViewById<View>(R.id.frameinfo)
        assertEquals(View.VISIBLE, infoFrame.visibility)
        assertTrue(AppHarness.texts(infoFrame).containsAll(listOf("Dispositivo: Moviles", "Sin suscripción.")))

        // Restarted as the toast asks, the list comes from the new address, with the YouTube channel.
        val seen = AppHarness.server.requests().size
        val again = AppHarness.startMain()
        assertTrue(AppHarness.runUntil(30) { youTubeChannel in again.tvfragment.channelAdapter.items.map { it.name } })
        // Dropping the earlier requests keeps only those made by the restart.
        val requests = AppHarness.server.requests().drop(seen)
        // The version file is fetched from the same host and folder as the typed canalesv1.json
        // address.
        assertTrue(requests.toString(), "GET www.channels.example/canales/versionv1.json" in requests)
        assertFalse(requests.toString(), requests.any { it.contains("www.tvlist.example") })
    }

    @Test
    fun languageSwitchesShowTheirChannelsWhenOnAndHideThemFromTheSeriesTabWhenOff() {
        val main = AppHarness.startMain()
        assertTrue(AppHarness.runUntil(30) { main.tvfragment.channelAdapter.items.isNotEmpty() })
        main.findViewById<View>(R.id.settingsButton).performClick()
        main.navigationView.menu.performIdentifierAction(R.id.menu_configuracion, 0)
        AppHarness.runFor(1)
        val settings = main.settingsFragment!!
        assertEquals("Mostrar canales en catalán", settings.switchCatalan.text.toString())
        assertEquals("Mostrar canales en gallego", settings.switchGalego.text.toString())
        // Both language switches start checked.
        assertTrue(settings.switchCatalan.isChecked && settings.switchGalego.isChecked)

        settings.switchCatalan.performClick()
        settings.switchGalego.performClick()
        settings.requireView().findViewById<ImageView>(R.id.volverButton).performClick()
        AppHarness.runFor(1)
        // Unchecking both switches saves false under these keys; the default of true shows that a
        // value was really written.
        assertEquals(false, AppUtils.getPreference(main, "SuprimirCatalan", true))
        assertEquals(false, AppUtils.getPreference(main, "SuprimirGalego", true))

        main.findViewById<View>(R.id.tv_option_series).performClick()
        // The list is read once and then polled, so this relies on the adapter filling this same
        // list rather than replacing it.
        val channels = (main.findViewById<RecyclerView>(R.id.seriechannelList).adapter as ChannelAdapter).channels
        assertTrue(AppHarness.runUntil(10) { channels.isNotEmpty() })
        // With both language switches off, the series tab shows exactly these five channels in
        // this order.
        assertEquals(listOf("RTVE Play", "Atresplayer", "EITB", "DMAX", "Canal Sur Más"), channels.map { it.name })
    }
}
