/*
 * Tests VideoPlayerFragment hosted alone in a bare AppCompatActivity. The first test plays a
 * non-live two-minute HLS programme served by AppHarness, with a position saved in
 * AppState.continueWatchingCache to bring up the resume dialog. It then drives the play/pause,
 * rewind, forward and stop buttons and checks what stop writes back to that cache. The second test
 * replaces the static VideoPlayerFragment.player with a reflection proxy holding fixed Tracks and
 * mutable TrackSelectionParameters, so the audio and subtitle dialogs are checked against
 * selection state alone. Its finally block clears the static player so later tests do not see the
 * proxy.
 */
package com.tv.tdtspain.videoplayer

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.PlaybackConfig
import app.catalog.U7dEvent
import com.tv.tdtspain.AppHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.lang.reflect.Proxy

/** The player's own rules: VOD resume and save, the transport buttons, and the track dialogs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h480dp-land")
class PlayerControlsTest {
    /**
     * commitNow attaches the fragment synchronously, so its views and buttons exist when it is
     * returned.
     */
    private fun hostedPlayer(): VideoPlayerFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = VideoPlayerFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Each use reads the dialog opened by the call just before it.
     */
    private fun latestDialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun vodResumesFromTheSavedPositionTheButtonsActOnThePlayerAndStopSavesIt() {
        val fragment = hostedPlayer()
        val episode = U7dEvent(reference = "ep1", type = "u7d", title = "Episodio")
        // The position is saved under channel "la1", the id of the channel played below, so
        // playChannel finds it.
        AppState.continueWatchingCache.addRef(episode.copy(positionStart = 90_000L), "la1")
        // A two-minute programme (20 six-second segments) from the stand-in.
        val channel = Channel(number = 1, id = "la1", name = "La 1", currentStream = episode,
            httpHeaders = PlaybackConfig(startUrl = AppHarness.server.baseUrl() + "/hls/la1/index.m3u8?start=0", live = false))

        fragment.playChannel(channel)
        // 90_000 ms appears as 01" 30' in the resume dialog, and the positive button resumes from
        // there.
        assertTrue(shadowOf(latestDialog()).message.contains("01\" 30'"))
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val player = VideoPlayerFragment.player!!
        // Twenty 6-second segments give a duration of 120_000 ms once the playlist has loaded.
        assertTrue(AppHarness.runUntil(20) { player.duration == 120_000L })
        assertTrue(player.currentPosition.toString(), player.currentPosition in 90_000L until 92_000L) // playing on from there
        assertTrue(player.playWhenReady)

        fragment.btnPlayPause.performClick()
        assertFalse(player.playWhenReady)
        val paused = player.currentPosition
        // One rewind steps back 10 s; a second press within 5 s steps back 30 s, so the position
        // ends 40 s before the paused point. Stop saves that position.
        fragment.btnRewind.performClick()
        assertEquals(paused - 10_000L, player.currentPosition)
        fragment.btnRewind.performClick() // again within 5 s: three times the step
        assertEquals(paused - 40_000L, player.currentPosition)
        assertFalse(player.playWhenReady)
        fragment.btnStop.performClick()
        assertEquals(paused - 40_000L, AppState.continueWatchingCache.getRefTimestamp(episode, "la1"))

        // Starting over, then forward to the end: a finished programme leaves the store.
        fragment.playChannel(channel)
        // About 90 s minus 40 s leaves roughly 50 s saved, shown as 50'. The negative button
        // starts from the beginning instead.
        assertTrue(shadowOf(latestDialog()).message.contains("50'"))
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        val again = VideoPlayerFragment.player!!
        assertTrue(AppHarness.runUntil(20) { again.duration == 120_000L })
        assertTrue(again.currentPosition < 2_000L)
        // Steps of 10, 30 and 90 s add up to 130 s, past the 120 s end, so stop stores 0 for the
        // episode.
        repeat(3) { fragment.btnForward.performClick() } // 10 s, 30 s, 90 s: past the end
        assertTrue(again.currentPosition > 110_000L)
        fragment.btnStop.performClick()
        assertEquals(0L, AppState.continueWatchingCache.getRefTimestamp(episode, "la1"))
    }

    @Test
    fun trackDialogsTickThePlayingTrackAndApplyThePick() {
        val fragment = hostedPlayer()
        // Text formats keep Format.NO_VALUE as their channel count.
        fun format(mime: String, language: String, channels: Int = Format.NO_VALUE) =
            Format.Builder().setSampleMimeType(mime).setLanguage(language).setChannelCount(channels).build()
        // The audio tracks are es stereo, en with six channels and ca mono; only en, at index 1,
        // is marked selected. Among the text tracks, es is selected.
        val audio = Tracks.Group(TrackGroup(format(MimeTypes.AUDIO_AAC, "es", 2), format(MimeTypes.AUDIO_AAC, "en", 6),
            format(MimeTypes.AUDIO_AAC, "ca", 1)), false, IntArray(3) { C.FORMAT_HANDLED }, booleanArrayOf(false, true, false))
        val text = Tracks.Group(TrackGroup(format(MimeTypes.TEXT_VTT, "es"), format(MimeTypes.TEXT_VTT, "en")),
            false, IntArray(2) { C.FORMAT_HANDLED }, booleanArrayOf(true, false))
        val tracks = Tracks(listOf(audio, text))
        // params holds whatever the proxy's setter receives, so the assertions read each dialog's
        // pick from it. The proxy answers every other call with false, 0, 0L or null, depending on
        // the return type.
        var params = TrackSelectionParameters.DEFAULT
        // Only tracks and track selection matter to the dialogs; no codec plays them here.
        VideoPlayerFragment.player = Proxy.newProxyInstance(ExoPlayer::class.java.classLoader, arrayOf(ExoPlayer::class.java)) { _, m, args ->
            when (m.name) {
                "getCurrentTracks" -> tracks
                "getTrackSelectionParameters" -> params
                "setTrackSelectionParameters" -> { params = args[0] as TrackSelectionParameters; null }
                "getPlaybackState" -> Player.STATE_READY
                "hashCode" -> 0
                "equals" -> false
                else -> when (m.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; java.lang.Long.TYPE -> 0L; else -> null }
            }
        } as ExoPlayer
        try {
            fragment.btnAudio.performClick()
            val audioList = latestDialog().listView
            // The two-channel es track is labelled "• es - Estéreo", and the ticked row is the
            // selected en track. Clicking row 2 overrides the audio group with track index 2 (ca).
            assertEquals("• es - Estéreo", audioList.adapter.getItem(0))
            assertEquals(1, audioList.checkedItemPosition)
            shadowOf(latestDialog()).clickOnItem(2)
            assertEquals(listOf(2), params.overrides[audio.mediaTrackGroup]!!.trackIndices)

            // The automatic "off" at the first ready state; then a subtitle is picked.
            fragment.selectSubtitleTrack(0, null)
            assertEquals(View.GONE, fragment.playerView.subtitleView!!.visibility)
            fragment.btnSubtitle.performClick()
            val subtitleList = latestDialog().listView
            // The off entry comes first, so each row is one past its track index. The selected es
            // track (index 0) is ticked at row 1, and picking row 2 selects en (index 1), turns
            // text back on and shows the subtitle view.
            assertEquals(3, subtitleList.adapter.count) // "Desactivar subtítulos", es, en
            assertEquals(1, subtitleList.checkedItemPosition)
            shadowOf(latestDialog()).clickOnItem(2)
            assertFalse(C.TRACK_TYPE_TEXT in params.disabledTrackTypes)
            assertEquals(listOf(1), params.overrides[text.mediaTrackGroup]!!.trackIndices)
            assertEquals(View.VISIBLE, fragment.playerView.subtitleView!!.visibility)
        } finally {
            // Clears the static proxy even when an assertion fails.
            VideoPlayerFragment.player = null
        }
    }
}
