/*
 * Checks the Series tab under Robolectric in landscape, with the window put in touch mode before
 * each activity starts. openSerie walks from the broadcaster grid to the series list to the
 * chapter grid and waits for each list to fill before clicking in it. The tests then check the
 * canalsur series' description, season chooser and chapter playback from the harness server's HLS
 * path. They also check an rtve chapter playing a fixed HTTPS DASH manifest built from its
 * reference, and a dmax series getting an image. The last test has the atresplayer login reject a
 * wrong password and keep the A3PSID cookie of a right one. The player's current URI and
 * AppState.currentToken are the shared state that the assertions read.
 */
package com.tv.tdtspain.vod.series

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.catalog.AppState
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.AppHarness
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.videoplayer.VideoPlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Series on demand: the Series tab lists the VOD broadcasters, a broadcaster its series, a series
 * its seasons and chapters, and a chapter plays the stream the broadcaster's API resolves;
 * Atresmedia asks for a login first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class SeriesTabTest {

    /** Opens the Series tab, one broadcaster and one of its series; returns the chapter grid. */
    private fun openSerie(main: ActivityMainV2, broadcaster: String, title: String): RecyclerView {
        main.findViewById<View>(R.id.tv_option_series).performClick()
        val grid = main.findViewById<RecyclerView>(R.id.seriechannelList)
        val channels = (grid.adapter as ChannelAdapter).channels
        // The grid fills asynchronously; waiting for the broadcaster first keeps indexOfFirst from
        // returning -1.
        assertTrue(AppHarness.runUntil(10) { channels.any { it.id == broadcaster } })
        AppHarness.clickItem(grid, channels.indexOfFirst { it.id == broadcaster })
        val series = main.findViewById<RecyclerView>(R.id.serieList)
        // Matching the title among the shown texts waits until the series rows are laid out, not
        // only loaded.
        assertTrue(AppHarness.runUntil(20) { series.isShown && title in AppHarness.texts(series) })
        AppHarness.clickItem(series, (series.adapter as SeriesAdapter).programs.indexOfFirst { it.titulo == title })
        val chapters = main.findViewById<RecyclerView>(R.id.capitulosList)
        assertTrue(AppHarness.runUntil(20) { chapters.isShown && chapters.childCount > 0 })
        return chapters
    }

    /** Starts the app with its window in touch mode (set before the window exists), as on a phone. */
    private fun startByTouch(): ActivityMainV2 {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        return AppHarness.startMain()
    }

    /**
     * Calling toString on a null URI gives the text "null", so this never throws and a missing
     * stream simply fails the startsWith and equality checks.
     */
    private fun playerUri(): String =
        VideoPlayerFragment.player?.currentMediaItem?.localConfiguration?.uri.toString()

    @Test
    fun seriesTabPlaysAChapterOfTheSecondSeason() {
        val main = startByTouch()
        val chapters = openSerie(main, "canalsur", "Arrayán Nuevo")
        val fragment = main.seriesFragment.capitulosFragment
        assertEquals("El día a día de los trabajadores de un hotel de Marbella y de sus familias.", fragment.descriptionView.text.toString())
        val season = main.findViewById<Button>(R.id.boton_temporadas)
        assertEquals(View.VISIBLE, season.visibility)
        assertEquals("Temporada 1", season.text.toString())
        assertEquals(listOf("1. Recepción", "2. Temporada alta", "3. La boda"), fragment.chapters.map { it.title })

        // The season button offers the seasons; the second one lists its chapters
        season.performClick()
        // The season chooser is a framework AlertDialog, not the appcompat one used for the login,
        // hence the fully qualified cast.
        val chooser = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // Every item of the chooser's adapter is read, so the assertion covers both the order and
        // the count of the seasons.
        assertEquals(listOf("Temporada 1", "Temporada 2"), (0 until chooser.listView.adapter.count).map { chooser.listView.adapter.getItem(it).toString() })
        // Picking the second season reloads the chapters asynchronously, so they are polled rather
        // than read at once.
        shadowOf(chooser).clickOnItem(1)
        assertTrue(AppHarness.runUntil(20) { fragment.chapters.map { it.title } == listOf("1. El nuevo dueño", "2. Huelga", "3. Fin de verano") })
        assertEquals("Temporada 2", season.text.toString())
        // fragment.chapters can change before the RecyclerView redraws, so the shown texts are
        // awaited separately.
        assertTrue(AppHarness.runUntil(5) { "2. Huelga" in AppHarness.texts(chapters) })

        val chapter = fragment.chapters[1]
        AppHarness.clickItem(chapters, 1)
        // The harness serves each stream at /hls/<reference>/index.m3u8; startsWith lets anything
        // follow that path in the player's URI.
        val stream = AppHarness.server.baseUrl() + "/hls/${chapter.reference}/index.m3u8"
        assertTrue(playerUri(), AppHarness.runUntil(20) { playerUri().startsWith(stream) })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.playerContainer).visibility)
        // The request log shows the player actually sent a GET for the manifest, not only that it
        // was handed the URI.
        assertTrue(AppHarness.runUntil(10) {
            AppHarness.server.requests().any { it.startsWith("GET ") && it.contains("/hls/${chapter.reference}/index.m3u8") }
        })
        AppHarness.assertPlayerReady()
    }

    @Test
    fun rtvePlayChapterPlaysItsManifestOverHttps() {
        val main = startByTouch()
        val chapters = openSerie(main, "rtve", "Valle de Robles")
        AppHarness.clickItem(chapters, 0)
        // Here the URI is compared whole with ==, so it must be exactly the HTTPS manifest built
        // from the first chapter's reference.
        val manifest = "https://ztnr.rtve.es/ztnr/${main.seriesFragment.capitulosFragment.chapters[0].reference}.mpd"
        assertTrue(playerUri(), AppHarness.runUntil(20) { playerUri() == manifest })
        AppHarness.assertPlayerReady()
    }

    @Test
    fun aHorizontalSerieWithNoVerticalLogoShowsItsHorizontalOne() {
        val main = startByTouch()
        openSerie(main, "dmax", "Rutas Salvajes")
        // Only a non-null drawable is asserted, which shows that some image was loaded for a
        // series with a horizontal logo only.
        assertTrue(AppHarness.runUntil(10) { main.seriesFragment.capitulosFragment.imagendeseriecapitulos.drawable != null })
    }

    @Test
    fun atresmediaLoginRefusesAWrongPasswordAndKeepsTheSessionOfARightOne() {
        // Clearing the token means the chapter click meets no stored session and opens the login
        // dialog.
        AppState.currentToken = ""
        val main = startByTouch()
        val chapters = openSerie(main, "atresplayer", "Secretos de Familia")
        val fragment = main.seriesFragment.capitulosFragment
        val chapter = fragment.chapters[0]
        AppHarness.clickItem(chapters, 0)

        // Without a session the chapter asks for the login
        val login = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(login.isShowing)
        login.findViewById<EditText>(R.id.etUsername)!!.setText("usuario@example.com")
        login.findViewById<EditText>(R.id.etPassword)!!.setText("equivocada")
        login.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A refused login shows a new dialog, so the test waits until the latest dialog is no
        // longer the first one.
        assertTrue(AppHarness.runUntil(20) { ShadowDialog.getLatestDialog() !== login })
        val again = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Usuario o password incorrecto o usuario no registrado.",
            again.findViewById<TextView>(R.id.errorlogin)!!.text.toString())
        // After the refusal the token stays empty and the player container stays hidden.
        assertEquals("", AppState.currentToken)
        assertEquals(View.GONE, main.findViewById<View>(R.id.playerContainer).visibility)

        // The right password keeps the session cookie and plays the chapter with it
        again.findViewById<EditText>(R.id.etUsername)!!.setText("usuario@example.com")
        again.findViewById<EditText>(R.id.etPassword)!!.setText("clave1234")
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppHarness.runUntil(20) { AppState.currentToken.isNotEmpty() })
        // The token is a single cookie pair, A3PSID=value, with nothing after a semicolon.
        assertTrue(AppState.currentToken, AppState.currentToken.matches(Regex("A3PSID=[^;]+")))
        // The same token is stored under the preference key tokena3media.
        assertEquals(AppState.currentToken, AppUtils.getPreference(main, "tokena3media", ""))
        val stream = AppHarness.server.baseUrl() + "/hls/${chapter.reference}/index.m3u8"
        assertTrue(playerUri(), AppHarness.runUntil(20) { playerUri().startsWith(stream) })
        AppHarness.assertPlayerReady()
        // AppState outlives the test, so the token is reset to keep this session from reaching
        // other tests.
        AppState.currentToken = ""
    }
}
