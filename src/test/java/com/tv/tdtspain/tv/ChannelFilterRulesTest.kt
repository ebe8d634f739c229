package com.tv.tdtspain.tv

import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import com.tv.tdtspain.AppHarness
import com.tv.tdtspain.utilidades.AppUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The rules the channel list is filtered by: the region from ip-api (a failed lookup keeps the
 * Spanish list; another country switches to the international one unless Spain is forced), hidden
 * channels, and YouTube channels only with the web view on. The list comes from the cache while
 * the saved address cannot be reached.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class ChannelFilterRulesTest {
    /**
     * The second text of a row is the channel name; a row with fewer texts gives null, which fails
     * the comparison instead of throwing.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map { AppHarness.texts(list.getChildAt(it)).getOrNull(1) }

    @Test
    fun regionHiddenAndWebViewRulesFilterTheList() {
        val app = RuntimeEnvironment.getApplication()
        // The cached list the app falls back to while the saved address cannot be reached.
        File(app.cacheDir, "canales.json").writeText("""{"canales":[
            {"id":"uno","name":"Uno","url":"http://127.0.0.1:1/uno.m3u8"},
            {"id":"oculto","name":"Oculto","ocultar":"1","url":"http://127.0.0.1:1/oculto.m3u8"},
            {"id":"fuera","name":"Solo fuera","internacional":"solo","url":"http://127.0.0.1:1/fuera.m3u8"},
            {"id":"tubo","name":"Tubo","url":"https://www.youtube.com/watch?v=abc"},
            {"id":"dentro","name":"Solo España","internacional":"false","url":"http://127.0.0.1:1/dentro.m3u8"}]}""")
        // Port 1 on localhost refuses the connection, so the list has to come from the cache.
        AppUtils.setPreference(app, "channelsource", "http://127.0.0.1:1/canales/canalesv1.json")
        // Kept to restore in finally, so later tests see the country they started with.
        val country = System.getProperty("stubs.country")
        System.setProperty("stubs.country", "") // ip-api answers status "fail"
        try {
            val tv = AppHarness.startMain().tvfragment
            assertTrue("failed lookup: ${names(tv.channelList)}",
                AppHarness.runUntil(20) { names(tv.channelList) == listOf("Uno", "Solo España") })
            assertFalse(ShadowToast.showedToast("Versión internacional activada"))

            System.setProperty("stubs.country", "FR")
            tv.reloadChannels(false)
            assertTrue("abroad: ${names(tv.channelList)}",
                AppHarness.runUntil(20) { names(tv.channelList) == listOf("Uno", "Solo fuera") })
            assertTrue(ShadowToast.showedToast("Versión internacional activada"))

            // Forcing Spain overrides the foreign lookup still in place.
            AppUtils.setPreference(app, "ForzarVersionES", true)
            tv.reloadChannels(false)
            assertTrue("forced Spain: ${names(tv.channelList)}",
                AppHarness.runUntil(20) { names(tv.channelList) == listOf("Uno", "Solo España") })

            // The settings screen's web view switch, saved.
            AppUtils.setPreference(app, "webviewactivado", true)
            // Set as well as the preference, as the settings screen does both.
            AppState.webViewEnabled = true
            tv.reloadChannels(false)
            assertTrue("web view on: ${names(tv.channelList)}",
                AppHarness.runUntil(20) { names(tv.channelList) == listOf("Uno", "Tubo", "Solo España") })
        } finally {
            // Cleared when it was unset before, because System.setProperty rejects a null value.
            if (country == null) System.clearProperty("stubs.country") else System.setProperty("stubs.country", country)
        }
    }
}
