/*
 * Plays one TV channel or on-demand item at a time and draws the on-screen info panel, control
 * buttons and side lists over the video. playChannel either loads a web-based YouTube view or
 * builds a new ExoPlayer whose media source comes from createMediaSourceFactory. showChannelInfo
 * fills the panel, posts hideRunnable on mainHandler to close it after 5 s, and starts a 1 s
 * progress timer. stopPlayback saves the on-demand resume position to the continue-watching cache
 * and hands control back to the host activity. Most methods share channelRef, channelIndexValue
 * and the static player, and they use views and hideRunnable that onViewCreated assigns, so
 * onViewCreated must run before any of them.
 */
package com.tv.tdtspain.videoplayer

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.AlertDialog
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Rational
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.FrameworkMediaDrm
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MediaSourceFactory
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.PlayerView
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.Event
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import com.tv.tdtspain.MainScreenHost
import com.tv.tdtspain.epg.movil.TrustAllCertsManager
import com.tv.tdtspain.epg.movil.TrustAllHostnames
import com.tv.tdtspain.tv.TvHost
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.utilidades.PinchVolumeHelper
import com.tv.tdtspain.utilidades.PlayerGestureListener
import com.tv.tdtspain.vod.catchup.U7dFragment
import com.tv.tdtspain.vod.seguirviendo.SaveCacheJob
import com.google.firebase.crashlytics.FirebaseCrashlytics
import images.ImageLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.java.net.cookiejar.JavaNetCookieJar
import okhttp3.OkHttpClient
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.security.SecureRandom
import java.util.Timer
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import kotlin.math.absoluteValue

/**
 * Several methods cast host to ActivityMainV2 to navigate. The remote-control keys reach this
 * fragment through the public methods, with the host calling them.
 */
class VideoPlayerFragment : Fragment() {

    companion object {
        /**
         * Lives in the companion, so one player is shared by every instance of this fragment and
         * is visible from outside it. playChannel replaces it with a new instance for each
         * channel, and onDestroy releases it and sets it to null.
         */
        var player: ExoPlayer? = null
    }

    /**
     * Acceleration state for one seek direction. lasttime is the wall-clock millisecond of the
     * last press and seektimems is the step the next seek will use; updateSeekStep rewrites both
     * on each press.
     */
    data class Seektime(
        var lasttime: Long = 0,
        var seektimems: Long = 10000
    )

    // Views
    lateinit var touchInterceptor: View
    lateinit var playerView: PlayerView
    lateinit var loadingSpinner: ProgressBar
    lateinit var infoLayout: View
    lateinit var youtubeContainer: FrameLayout
    lateinit var channelLogo: ImageView
    lateinit var programLogo: ImageView
    lateinit var channelIndex: TextView
    lateinit var channelName: TextView
    lateinit var programTitle: TextView
    lateinit var hhmm: TextView
    lateinit var hhmmInicio: TextView
    lateinit var hhmmFinal: TextView
    lateinit var diferenciaTiempo: TextView
    lateinit var programDescription: TextView
    lateinit var programProgress: ProgressBar
    lateinit var programProgressTotal: ProgressBar
    lateinit var layoutNextPrograms: LinearLayout
    lateinit var nextCyneRen: RecyclerView
    lateinit var layoutPlayChannelsList: LinearLayout
    lateinit var playChannelsList: RecyclerView
    lateinit var arrowTop: ImageView
    lateinit var arrowBottom: ImageView
    lateinit var arrowRight: ImageView
    lateinit var arrowLeft: ImageView
    lateinit var playerIntruccion: ConstraintLayout
    lateinit var cardViewLeft: CardView
    lateinit var cardViewRight: CardView
    lateinit var btnVideo: ImageView
    lateinit var btnAudio: ImageView
    lateinit var btnSubtitle: ImageView
    lateinit var btnRewind: ImageView
    lateinit var btnPlayPause: ImageView
    lateinit var btnForward: ImageView
    lateinit var btnStop: ImageView
    lateinit var btnInicio: ImageView
    lateinit var btnPrevius: ImageView
    lateinit var btnPip: ImageView
    lateinit var btnResize: ImageView
    lateinit var btnU7d: ImageView
    lateinit var btnApagado: ImageView
    lateinit var separadorInicio: View
    lateinit var separadorU7d: View
    lateinit var btnCast: MediaRouteButton
    lateinit var u7dContainer: View
    /**
     * Stays null until the first YouTube channel is played. playChannel then creates it once, adds
     * it to youtubeContainer and reuses it for later YouTube channels.
     */
    var youtubePlayer: YouTubePlayerView? = null

    /**
     * Shown inside u7dContainer; onViewCreated attaches it through childFragmentManager.
     */
    lateinit var u7dFragment: U7dFragment

    // Adapters
    lateinit var nextProgramAdapter: ProgramAdapter
    lateinit var nextChannelAdapter: ChannelAdapter

    // Gesture
    lateinit var gestureListener: PlayerGestureListener
    lateinit var gestureDetector: GestureDetector
    lateinit var pinchVolumeHelper: PinchVolumeHelper
    // Volumen del sistema para el gesto de pellizco
    val audioManagerLazy: Lazy<AudioManager> = lazy { requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager }

    // Listeners
    var host: TvHost? = null
    /**
     * Set in onAttach only when the activity implements MainScreenHost, and cleared in onDetach.
     */
    var mainScreenHost: MainScreenHost? = null

    // Timers
    var progressTimer: Timer? = null

    // Hide controls runnable
    var hideRunnable: ControlsRunnable? = null

    // animaciones
    var verticalAnimator: ObjectAnimator? = null
    /**
     * Both animator fields are kept so onDestroy can cancel the arrow hint animations before the
     * views go away.
     */
    var horizontalAnimator: ObjectAnimator? = null
    /**
     * The arrow hint overlay shows only while this is below 2, and only on live channels.
     * onViewCreated sets it to 10 when AppState.informationVisible is false, which keeps the hint
     * from ever appearing.
     */
    var instructionCount = 0
    // Estado
    var isYoutube = false

    var enterPictureInPicture = false
    var errorCount = 0
    /**
     * Reset to 0 for each new ExoPlayer in playChannel.
     */
    var leftButtonCard = 0
    /**
     * Reset to false each time playChannel builds a new player, so its value always refers to the
     * current player.
     */
    var firstReadyHandled = false
    /**
     * Remaining sleep-timer time in ms. updateProgress adds the "Temporizador apagado" text only
     * while this is above 0.
     */
    var remainingMillis = 0L
    // Minutos del temporizador de apagado (0 = apagado); la cuenta atrás escribe remainingMillis
    var sleepMinutes = 0
    // El panel u7d del reproductor estaba abierto al empezar un VOD; se reabre al volver
    var u7dWasOpen = false

    /**
     * Built lazily by the first createMediaSourceFactory call and reused for every later channel.
     * If building fails it stays null, so the next call tries again and the default HTTP source is
     * used meanwhile.
     */
    var httpClient: OkHttpClient? = null

    /**
     * Set to true only after startBackgroundService has started the service without an exception.
     */
    var serviceStarted = false

    /**
     * Set from AppState.subtitlesEnabled each time a new player is built.
     */
    var subtitlesOff = true

    // Canal actual
    var channelRef: Channel = Channel()
    /**
     * Channel number of what is playing. -1 means nothing is playing (set by stopPlayback); -2
     * matches no channel number, so the next playChannel or switchChannel call never skips as
     * "same channel".
     */
    var channelIndexValue: Int = -1
    /**
     * Channel number (1-based) that played before the current one, or -1 if there is none. It is
     * only copied from channelIndexValue when that value is 0 or above, so the -1 and -2 markers
     * never land here.
     */
    var previousChannelIndex: Int = -1

    /**
     * Backing list for nextProgramAdapter. showNextPrograms clears and refills it, then notifies
     * the adapter.
     */
    val nextPrograms = ArrayList<Event>()
    /**
     * Backing list for nextChannelAdapter. showChannelList refills it from AppState.shownChannels.
     */
    val nextChannels = ArrayList<Channel>()

    /**
     * Main-thread handler that schedules hideRunnable, the 5 s auto-hide of the info panel.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Forward and rewind keep separate states, so fast presses in one direction do not speed up
     * the other.
     */
    var forwardState = Seektime()
    var rewindState = Seektime()

    fun attachFocusListener(btn: ImageView) {
        // Every playback button gets the same listener variant; only btnCast gets a different one
        // in onViewCreated.
        btn.onFocusChangeListener = FocusChangeListener(this, 0)
    }

    fun stopPlayback(clearExoplayer: Boolean) {
        // Runs only when a real channel is loaded; the default Channel() never reaches 1.
        if (channelRef.number >= 1) {
            cancelProgressTimer()
            var position: Long? = player?.currentPosition
            // A position within 10 s of the end is saved as 0, so a finished item is not offered
            // for resuming. For example, duration 3,600,000 and position 3,595,000 give 3,605,000
            // ≥ 3,600,000, so the position becomes 0. With no player both sides are 0, which also
            // gives 0.
            if ((player?.let { it.currentPosition + 10000L } ?: 0L) >= (player?.duration ?: 0L)) {
                position = 0L
            }

            loadingSpinner.visibility = View.GONE
            // Both the ExoPlayer and the YouTube view are halted, because either one may be
            // active.
            player?.stop()
            player?.release()
            youtubePlayer?.stopPlayback()
            youtubePlayer?.let { if (it.ready) it.stopLoading() }

            // Marks that nothing is playing, so a later playChannel for this same channel number
            // is not skipped.
            channelIndexValue = -1
            playerView.keepScreenOn = false

            // Live channels store no position; only on-demand items with a currentStream are
            // saved.
            if (!channelRef.httpHeaders.live) {
                val item = channelRef.currentStream
                if (item != null) {
                    item.positionStart = position

                    // Save to cache
                    val cache = AppState.continueWatchingCache
                    val channelId = channelRef.id
                    val vodItem = channelRef.currentStream!!
                    val ctx = requireContext()
                    // The label lets the "not started" case leave only the saving block, while the
                    // host navigation below still runs.
                    run saving@{
                        try {
                            val stored = cache.positions.types
                            // An entry already exists for this type, channel and reference. A
                            // non-zero position updates it together with lastViewTime; a position
                            // of 0 (finished or never advanced) removes the entry instead.
                            if (stored?.get(vodItem.type)?.channels?.get(channelId)?.refs?.containsKey(vodItem.reference) == true) {
                                if (vodItem.positionStart != 0L) {
                                    cache.positions.types!![vodItem.type]!!.channels!![channelId]!!.refs!![vodItem.reference!!]!!.positionStart =
                                        vodItem.positionStart
                                    cache.positions.types!![vodItem.type]!!.channels!![channelId]!!.refs!![vodItem.reference!!]!!.lastViewTime =
                                        System.currentTimeMillis()
                                } else {
                                    cache.positions.types?.get(vodItem.type)?.channels?.get(channelId)?.refs?.remove(vodItem.reference!!)
                                }
                            } else {
                                // Nothing is stored for items that have not been started
                                if (vodItem.positionStart == 0L) return@saving
                                // First save of this item: both the first-view time and the
                                // last-view time are set to now before it is added.
                                vodItem.timeprimeravisualizacion = System.currentTimeMillis()
                                vodItem.lastViewTime = System.currentTimeMillis()
                                cache.addRef(vodItem, channelId)
                            }
                            // Series items are also registered at series level, on top of the
                            // per-reference entry.
                            if (vodItem.type == "serie") {
                                cache.registerSeries(vodItem)
                            }
                            // Writes the cache to storage off the main thread. ctx was read
                            // earlier because requireContext must not be called from the IO
                            // coroutine after the fragment may have detached.
                            CoroutineScope(Dispatchers.IO).launch { SaveCacheJob.run(cache, ctx) }
                        } catch (e: Exception) {
                            // Any error while updating the nested cache maps is only printed.
                            // Playback is already stopped and the host navigation below still
                            // happens.
                            e.printStackTrace()
                        }
                    }
                }
            }

            // Passes clearExoplayer through unchanged to the activity's returnToMain.
            host?.let { (it as ActivityMainV2).returnToMain(clearExoplayer) }
        }
    }

    fun isInfoVisible(): Boolean {
        // Counts the u7d panel as info, so callers treat an open u7d panel like an open info
        // panel.
        return (infoLayout.visibility == View.VISIBLE) || (u7dContainer.visibility == View.VISIBLE)
    }

    fun isAnyListVisible(): Boolean {
        // The u7d panel also counts as a list; isPanelVisible combines both checks.
        return (layoutNextPrograms.visibility == View.VISIBLE) ||
                (layoutPlayChannelsList.visibility == View.VISIBLE) ||
                (u7dContainer.visibility == View.VISIBLE)
    }

    /**
     * channelChanging hides the on-demand duration while a new source is loading. toggle closes
     * the panel if it is already open instead of refreshing it. Each call closes both side lists,
     * refills all texts and images, posts the 5 s auto-hide and restarts the 1 s progress timer.
     */
    fun showChannelInfo(channelChanging: Boolean, toggle: Boolean) {
        if (channelRef.number < 1) return

        if (infoLayout.visibility == View.VISIBLE) {
            if (toggle) {
                hideInfo()
                return
            }
        }

        layoutNextPrograms.visibility = View.GONE
        layoutPlayChannelsList.visibility = View.GONE
        // Removes any pending hide, so the hide posted at the end of this method starts a fresh 5
        // s.
        hideRunnable?.let { mainHandler.removeCallbacks(it) }

        channelIndex.text = channelRef.number.toString()
        var displayName = channelRef.name
        // Names longer than 18 characters are cut: a 22-character name shows its first 18
        // characters plus "..".
        if (displayName.length > 18) displayName = displayName.substring(0, 18) + ".."
        channelName.text = displayName

        ImageLoader.loadImage(requireContext(), channelRef.logo, channelLogo, -1)

        // Live channels take title, description and image from the EPG currentProgram; on-demand
        // items take them from currentStream. Both fall back to the channel logo when no image is
        // available.
        if (channelRef.httpHeaders.live) {
            val title = channelRef.currentProgram?.title ?: "Sin información"
            programTitle.text = title
            programDescription.text = channelRef.currentProgram?.description ?: ""
            val imgName = channelRef.currentProgram?.imageHorizontal ?: channelRef.logo
            ImageLoader.loadImage(requireContext(), imgName, programLogo, -1)
        } else {
            val title = channelRef.currentStream?.title ?: "Sin información"
            programTitle.text = title
            programDescription.text = channelRef.currentStream?.description ?: ""
            val imgName = channelRef.currentStream?.horizontalImage ?: channelRef.logo
            ImageLoader.loadImage(requireContext(), imgName, programLogo, -1)
        }

        // The current time is divided by 1000 before formatting, while the EPG startTime and
        // endTime below are passed to AppUtils.formatTime unchanged.
        hhmm.text = "Hora: " + AppUtils.formatTime("HH:mm", System.currentTimeMillis() / 1000)

        updateProgress()

        if (channelRef.httpHeaders.live) {
            val inicio = channelRef.currentProgram?.startTime
            hhmmInicio.text = AppUtils.formatTime("HH:mm", inicio)
            hhmmFinal.text = AppUtils.formatTime("HH:mm", channelRef.currentProgram?.endTime)
        } else {
            hhmmInicio.text = ""
            val duration = player?.duration ?: 0L
            // player.duration is C.TIME_UNSET (a large negative value) while unknown, and the > 10
            // s check also excludes it. Nothing is shown during a channel change because the old
            // or new source's duration is not reliable yet.
            if (duration > 10000L && !channelChanging) {
                hhmmFinal.text = formatTime(player?.duration!!)
            } else {
                hhmmFinal.text = ""
            }
        }

        infoLayout.visibility = View.VISIBLE

        // The swipe hint appears at most twice per fragment, and only on live channels. Each arrow
        // moves 40 px each way over 1 s; with a repeat count of 20 and REVERSE it runs 21 times,
        // about 21 s.
        if (instructionCount < 2 && channelRef.httpHeaders.live) {
            playerIntruccion.visibility = View.VISIBLE

            verticalAnimator = ObjectAnimator.ofFloat(arrowTop, View.TRANSLATION_Y, -40f, 40f)
            verticalAnimator?.duration = 1000
            verticalAnimator?.repeatCount = 20
            verticalAnimator?.repeatMode = ValueAnimator.REVERSE
            verticalAnimator?.interpolator = LinearInterpolator()
            verticalAnimator?.start()

            verticalAnimator = ObjectAnimator.ofFloat(arrowBottom, View.TRANSLATION_Y, 40f, -40f)
            verticalAnimator?.duration = 1000
            verticalAnimator?.repeatCount = 20
            verticalAnimator?.repeatMode = ValueAnimator.REVERSE
            verticalAnimator?.interpolator = LinearInterpolator()
            verticalAnimator?.start()

            verticalAnimator = ObjectAnimator.ofFloat(arrowLeft, View.TRANSLATION_X, -40f, 40f)
            verticalAnimator?.duration = 1000
            verticalAnimator?.repeatCount = 20
            verticalAnimator?.repeatMode = ValueAnimator.REVERSE
            verticalAnimator?.interpolator = LinearInterpolator()
            verticalAnimator?.start()

            horizontalAnimator = ObjectAnimator.ofFloat(arrowRight, View.TRANSLATION_X, 40f, -40f)
            horizontalAnimator?.duration = 1000
            horizontalAnimator?.repeatCount = 20
            horizontalAnimator?.repeatMode = ValueAnimator.REVERSE
            horizontalAnimator?.interpolator = LinearInterpolator()
            horizontalAnimator?.start()

            instructionCount++
        } else {
            playerIntruccion.visibility = View.GONE
        }

        // hideRunnable is created at the end of onViewCreated, so this method must not run before
        // that.
        mainHandler.postDelayed(hideRunnable!!, 5000)
        updateControlsVisibility()
        // Cancels the old timer before creating a new one, so only one PlayerTimerTask ticks at a
        // time; the new one starts immediately and repeats every 1000 ms.
        cancelProgressTimer()

        progressTimer = Timer().apply { schedule(PlayerTimerTask(this@VideoPlayerFragment), 0, 1000) }
    }

    fun updateControlsVisibility() {
        // Does nothing while the panel is closed; button layout is only recomputed when the panel
        // is shown.
        if (infoLayout.visibility != View.VISIBLE) return

        btnPlayPause.visibility = View.VISIBLE

        if (isYoutube) {
            // The gesture listener is given the width of whichever view is showing video: the
            // YouTube view here, playerView in the ExoPlayer branch.
            gestureListener.viewWidth = youtubePlayer?.width ?: 0
            cardViewLeft.visibility = View.VISIBLE
            cardViewRight.visibility = View.GONE
            btnInicio.visibility = View.GONE
            if (previousChannelIndex != -1) btnPrevius.visibility = View.VISIBLE else btnPrevius.visibility = View.GONE

            // The separator is hidden only when both buttons next to it are hidden.
            separadorInicio.visibility = if (btnInicio.visibility == View.GONE && btnPrevius.visibility == View.GONE) View.GONE else View.VISIBLE
            btnPlayPause.requestFocus()
        } else {
            // An idle ExoPlayer (not yet prepared, stopped or failed) gets the reduced layout in
            // the else branch: only the left card, with no play/pause, start-over or previous
            // button.
            if (player != null && player!!.playbackState != Player.STATE_IDLE) {
                gestureListener.viewWidth = playerView.width
                cardViewRight.visibility = View.VISIBLE
                cardViewLeft.visibility = View.VISIBLE
                if (channelRef.startOver) btnInicio.visibility = View.VISIBLE else btnInicio.visibility = View.GONE
                if (previousChannelIndex != -1) btnPrevius.visibility = View.VISIBLE else btnPrevius.visibility = View.GONE

                separadorInicio.visibility = if (btnInicio.visibility == View.GONE && btnPrevius.visibility == View.GONE) View.GONE else View.VISIBLE
                // The u7d button appears only for channels that have an entry in
                // AppState.appCache.u7dConf, and its separator follows it.
                if (AppState.appCache.u7dConf.containsKey(channelRef.id)) btnU7d.visibility = View.VISIBLE else btnU7d.visibility = View.GONE

                separadorU7d.visibility = if (btnU7d.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                btnPlayPause.requestFocus()
            } else {
                cardViewRight.visibility = View.GONE
                cardViewLeft.visibility = View.VISIBLE
                btnInicio.visibility = View.GONE
                btnPrevius.visibility = View.GONE
                btnPlayPause.visibility = View.GONE
            }
        }
    }

    fun isHasFocusOnControls(): Boolean {
        // An open u7d panel counts as focus on the controls even when no button has focus.
        return btnSubtitle.isFocused || btnVideo.isFocused || btnAudio.isFocused || btnRewind.isFocused ||
                btnPlayPause.isFocused || btnForward.isFocused || btnStop.isFocused || btnInicio.isFocused ||
                btnPrevius.isFocused || btnPip.isFocused || btnResize.isFocused || btnU7d.isFocused ||
                btnApagado.isFocused || u7dContainer.visibility == View.VISIBLE
    }

    // Se llama con cada reproductor nuevo: el servicio pasa su sesión al reproductor actual
    fun startBackgroundService() {
        // From Android O on, a service started from the app must use startForegroundService. If
        // starting fails, AppState.playInBackground is turned off, so later playChannel calls stop
        // trying.
        try {
            val intent = Intent(requireContext(), TDTMediaSessionService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requireContext().startForegroundService(intent)
            } else {
                requireContext().startService(intent)
            }
            serviceStarted = true
        } catch (e: Exception) {
            AppState.playInBackground = false
            Toast.makeText(requireContext(), "No se pueden realizar reproducciones en segundo plano.", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    fun enterPictureInPicture() {
        // Needs API 26 and the picture-in-picture system feature. Otherwise it falls through to
        // the "not available" toast; if the activity is already in PiP it returns silently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val pkgMan = activity?.packageManager
            if (pkgMan != null && pkgMan.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
                val ctx = activity
                if (ctx != null && !ctx.isInPictureInPictureMode) {
                    try {
                        // Closes the panel and moves focus to the video first, so the small window
                        // shows only the picture. The window uses a fixed 16:9 ratio.
                        hideInfo()
                        playerView.requestFocus()
                        val ratio = Rational(16, 9)
                        val params = PictureInPictureParams.Builder().setAspectRatio(ratio).build()
                        activity?.enterPictureInPictureMode(params)
                    } catch (e: IllegalStateException) {
                        // enterPictureInPictureMode can throw IllegalStateException, for example
                        // when the activity does not allow PiP; its message is shown as a toast.
                        Toast.makeText(requireContext(), e.message, Toast.LENGTH_SHORT).show()
                    }
                }
                return
            }
        }
        Toast.makeText(requireContext(), "PiP no esta disponible en este dispositivo.", Toast.LENGTH_SHORT).show()
    }

    fun restartProgram() {
        // Does nothing for channels without startOver.
        if (channelRef.startOver) {
            Toast.makeText(requireContext(), "Iniciando programa desde el principio.", Toast.LENGTH_SHORT).show()
            // With startOverStream the same stream is rewound to 0, but only when the player is
            // past idle. Otherwise the channel is reopened through the activity: channelIndexValue
            // is set to -2 so playChannel does not skip the same channel number, and
            // showInfoOnPlay is set in AppState.
            if (channelRef.startOverStream) {
                if (player != null && player!!.playbackState != Player.STATE_IDLE) {
                    player?.seekTo(0)
                    player?.playWhenReady = true
                }
            } else {
                AppState.showInfoOnPlay = true
                channelIndexValue = -2
                host?.let { (it as ActivityMainV2).goToTvChannel(channelRef.number - 1) }
            }
        }
    }

    fun isPanelVisible(): Boolean = isInfoVisible() || isAnyListVisible()

    // Número (desde 1) del canal en reproducción, para CH+/CH- de la actividad
    val currentChannelNumber: Int get() = channelRef.number

    /**
     * Anything not flagged live counts as on-demand.
     */
    fun isVodPlaying(): Boolean = !channelRef.httpHeaders.live

    // Vuelve al canal anterior (tecla "anterior"); -1 = no hay canal anterior
    fun playPrevious() {
        // previousChannelIndex holds a 1-based channel number, while goToTvChannel takes number
        // minus 1.
        if (previousChannelIndex != -1) {
            host?.let { (it as ActivityMainV2).goToTvChannel(previousChannelIndex - 1) }
        }
    }

    fun showNextPrograms() {
        // On on-demand content the "next programs" action becomes a fast forward, because there is
        // no EPG to list.
        if (channelRef.number < 1) return
        if (!channelRef.httpHeaders.live) {
            fastForward()
            return
        }

        hideRunnable?.let { mainHandler.removeCallbacks(it) }
        infoLayout.visibility = View.GONE
        playerIntruccion.visibility = View.GONE
        layoutPlayChannelsList.visibility = View.GONE

        nextPrograms.clear()
        // The adapter is given the current channel; the list itself is rebuilt from
        // AppState.getUpcomingEvents for this channel's epgId.
        nextProgramAdapter.emptyChannel = channelRef
        nextPrograms.addAll(AppState.getUpcomingEvents(channelRef.epgId))
        nextProgramAdapter.notifyDataSetChanged()

        if (nextPrograms.isNotEmpty()) {
            layoutNextPrograms.visibility = View.VISIBLE
            // Posted so the scroll and focus happen after the RecyclerView lays out the new items;
            // before that, the view holder at position 0 does not exist yet.
            nextCyneRen.post {
                nextCyneRen.scrollToPosition(0)
                nextCyneRen.findViewHolderForAdapterPosition(0)?.itemView?.requestFocus()
            }
        } else {
            Toast.makeText(requireContext(), "No existen próximos programas", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * safe is true unless the channel has the "unsafe" attribute (see playChannel). The data
     * source uses the shared OkHttp client only when safe is false and the client exists. The
     * container type is chosen from the URL text: ".mpd" anywhere in the URL or the dash flag
     * gives DASH, ".m3u8" gives HLS, and anything else gives progressive. Only DASH and HLS get
     * the Widevine session manager. An empty licence URL throws IllegalArgumentException, which
     * playChannel catches.
     */
    fun createMediaSourceFactory(safe: Boolean): MediaSourceFactory {
        if (httpClient == null) {
            // The client is built once and kept. If building throws, the exception goes to
            // Crashlytics and the log, and httpClient stays null.
            httpClient = try {
                // Cliente permisivo usado solo para los canales marcados como "unsafe"
                val trustAllCerts = arrayOf<X509TrustManager>(TrustAllCertsManager(3))

                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(
                    null,
                    trustAllCerts,
                    SecureRandom()
                )

                val sslSocketFactory = sslContext.socketFactory

                // This cookie store belongs only to the OkHttp client and is separate from the
                // process-wide default set in the other branch.
                val cookieManager = CookieManager()
                cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)

                OkHttpClient.Builder()
                    .sslSocketFactory(sslSocketFactory, trustAllCerts[0])
                    .hostnameVerifier(TrustAllHostnames(2))
                    .cookieJar(JavaNetCookieJar(cookieManager))
                    .build()
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("Http", "Error al inicializar OkHttpClient", e)
                null
            }
        }

        val client = httpClient
        val dataSourceFactory: DataSource.Factory
        if (client != null && !safe) {
            // Usar OkHttpDataSource para peticiones HTTP/HTTPS
            dataSourceFactory =
                OkHttpDataSource.Factory(
                    client
                )
                    .setDefaultRequestProperties(
                        channelRef.httpHeaders.httpHeaders
                    )
        } else {
            // DefaultHttpDataSource uses HttpURLConnection, which reads cookies from the
            // process-wide CookieHandler default. A new accept-all CookieManager replaces that
            // default on each call, so cookies from earlier channels are not carried over.
            val cookieManager = CookieManager()
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
            CookieHandler.setDefault(cookieManager)

            dataSourceFactory = DefaultHttpDataSource.Factory()
                .setDefaultRequestProperties(
                    channelRef.httpHeaders.httpHeaders
                )
                .setAllowCrossProtocolRedirects(true)
        }

        // Configurar DRM (Widevine) si corresponde
        var drmManager: DefaultDrmSessionManager? = null

        // Widevine is set up only when the drm flag is on and protectionScheme names widevine,
        // ignoring case. Other schemes play without a session manager.
        if (channelRef.httpHeaders.drm && channelRef.httpHeaders.protectionScheme.contains("widevine", ignoreCase = true)) {
            if (channelRef.httpHeaders.licenceServer.isEmpty()) {
                throw IllegalArgumentException("URL de licencia DRM no proporcionada")
            }
            // Licence requests always go through DefaultHttpDataSource with the channel's headers,
            // whichever data source the media uses.
            val httpDataSourceFactory =
                DefaultHttpDataSource.Factory()
                    .setDefaultRequestProperties(
                        channelRef.httpHeaders.httpHeaders
                    )
                    .setAllowCrossProtocolRedirects(true)

            // Crear callback de DRM
            val drmCallback =
                HttpMediaDrmCallback(
                    channelRef.httpHeaders.licenceServer,
                    httpDataSourceFactory
                )

            // Extra DRM headers are sent only on key requests to the licence server, not on media
            // requests.
            if (channelRef.httpHeaders.drmHttpHeaders.isNotEmpty()) {
                for (entry in channelRef.httpHeaders.drmHttpHeaders) {
                    drmCallback.setKeyRequestProperty(
                        entry.key,
                        entry.value
                    )
                }
            }

            try {
                // One DRM session is used for all tracks. If the session manager cannot be built,
                // the error is logged and the stream continues without DRM.
                drmManager = DefaultDrmSessionManager.Builder()
                    .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                    .setMultiSession(false)
                    .build(drmCallback)
            } catch (e: Exception) {
                Log.e("DRM Error", "Error al inicializar Widevine", e)
            }

        }
        // Crear media source factory (DASH con DRM, HLS o Progressive)
        return if (channelRef.httpHeaders.startUrl.contains(".mpd", ignoreCase = true) || channelRef.httpHeaders.dash) {
            if (drmManager != null) {
                DashMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManagerProvider(DrmSessionProvider(drmManager, 0))
            } else {
                DashMediaSource.Factory(dataSourceFactory)
            }
        } else if (channelRef.httpHeaders.startUrl.contains(".m3u8", ignoreCase = true)) {
            if (drmManager != null) {
                HlsMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManagerProvider(DrmSessionProvider(drmManager, 1))
            } else {
                HlsMediaSource.Factory(dataSourceFactory)
            }
        } else if (channelRef.httpHeaders.startUrl.contains(".mp4", ignoreCase = true)) {
            ProgressiveMediaSource.Factory(dataSourceFactory)
        } else {
            ProgressiveMediaSource.Factory(dataSourceFactory)
        }
    }

    fun showResumeDialog(
        position: Long,
        onContinue: () -> Unit,
        onRestart: () -> Unit
    ) {
        // Not cancelable, so one of the two buttons must be chosen. Playback stays prepared but
        // does not start until then, because both callbacks call play.
        AlertDialog.Builder(requireContext())
            .setTitle("Continuar reproducción")
            .setMessage("¿Deseas continuar desde donde lo dejaste (${AppUtils.formatDuration(position)}) o empezar desde el principio?")
            .setPositiveButton("Continuar") { _, _ -> onContinue() }
            .setNegativeButton("Empezar de nuevo") { _, _ -> onRestart() }
            .setCancelable(false)
            .create()
            .show()
    }

    fun hideInfo() {
        // Also stops the progress timer. It does not remove the pending hideRunnable, which will
        // just hide an already hidden panel.
        infoLayout.visibility = View.GONE
        playerIntruccion.visibility = View.GONE
        cancelProgressTimer()
    }

    fun restartHideTimer() {
        // Pushes the auto-hide 5 s into the future after user input. It needs hideRunnable from
        // onViewCreated, otherwise the !! throws.
        mainHandler.removeCallbacks(hideRunnable!!)
        mainHandler.postDelayed(hideRunnable!!, 5000)
    }

    /**
     * A null requestedGroup turns text tracks off. -1 searches the current tracks for Spanish
     * ("es" or "spa"); any other value is taken as an index into currentTracks.groups, with
     * requestedTrack as the track inside it. The selection is applied by writing
     * trackSelectionParameters back to the player at the end.
     */
    fun selectSubtitleTrack(requestedTrack: Int, requestedGroup: Int?) {
        val exoPlayer = player ?: return
        val paramsBuilder = exoPlayer.trackSelectionParameters.buildUpon()
        if (requestedGroup == null) {
            paramsBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
            paramsBuilder.clearOverridesOfType(C.TRACK_TYPE_TEXT)
            playerView.subtitleView?.visibility = View.GONE
        } else {
            paramsBuilder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            paramsBuilder.clearOverridesOfType(C.TRACK_TYPE_TEXT)
            var trackIndex = requestedTrack
            var groupIndex: Int
            var spanishTrack = true
            // The break leaves only the inner loop, so when several text groups hold a Spanish
            // track, the last such group wins, using its first Spanish track. Example: groups
            // [video, audio, text(en, es)] give groupIndex 2 and trackIndex 1.
            if (requestedGroup == -1) {
                // Busca una pista de subtítulos en español
                trackIndex = 0
                groupIndex = 0
                spanishTrack = false
                exoPlayer.currentTracks.groups.forEachIndexed { index, group ->
                    if (group.type == C.TRACK_TYPE_TEXT) {
                        for (t in 0 until group.length) {
                            val language = group.getTrackFormat(t).language
                            if (!language.isNullOrEmpty()) {
                                if (language.equals("es", ignoreCase = true) || language.equals("spa", ignoreCase = true)) {
                                    spanishTrack = true
                                    trackIndex = t
                                    groupIndex = index
                                    break
                                }
                            }
                        }
                    }
                }
            } else {
                groupIndex = requestedGroup
            }
            // If no Spanish track is found, the method returns before writing the parameters, so
            // the player's current text selection stays as it was.
            if (!spanishTrack) {
                return
            }
            // Out-of-range indices or a non-text group add no override. Text stays enabled and the
            // subtitle view is shown, leaving the choice to the track selector.
            if (groupIndex < exoPlayer.currentTracks.groups.size) {
                val group = exoPlayer.currentTracks.groups[groupIndex]
                if (group.type == C.TRACK_TYPE_TEXT && trackIndex < group.length) {
                    paramsBuilder.setOverrideForType(
                        TrackSelectionOverride(
                            group.mediaTrackGroup,
                            trackIndex
                        )
                    )
                }
            }
            playerView.subtitleView?.visibility = View.VISIBLE
        }
        exoPlayer.trackSelectionParameters = paramsBuilder.build()
    }

    fun fastForward() {
        // Needs a live YouTube view or a prepared (non-idle) ExoPlayer; otherwise the key is
        // ignored.
        if (isYoutube) { if (youtubePlayer == null) return } else { if (player == null || player!!.playbackState == Player.STATE_IDLE) return }
        restartHideTimer()
        updateSeekStep(forwardState)
        if (isYoutube) {
            // The YouTube view seeks in whole seconds, so the millisecond step is divided by 1000
            // (10,000 ms becomes 10 s).
            val seconds = (forwardState.seektimems / 1000).toInt()
            youtubePlayer?.seekBy(seconds)
        } else {
            try {
                var target = player!!.currentPosition + forwardState.seektimems
                // The target is clamped to the duration, so a long step lands at the end instead
                // of beyond it. Exceptions from seeking are dropped.
                if (target > player!!.duration) target = player!!.duration
                player?.seekTo(target)
            } catch (e: Exception) {}
        }
        // Briefly scales the button to 1.2× over 200 ms; the end action then runs ControlsRunnable
        // on this fragment.
        btnForward.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200)
            .withEndAction(ControlsRunnable(this, 1)).start()
    }

    fun togglePlayPause() {
        val showPauseImg: Int = R.drawable.pause_focus_selector
        if (isYoutube) { if (youtubePlayer == null) return } else { if (player == null || player!!.playbackState == Player.STATE_IDLE) return }
        // The play/pause state is read from the button's tag, not from the player, so the tag must
        // be updated with every icon change. switchChannel and playChannel set it to the pause
        // image.
        if (btnPlayPause.tag == showPauseImg) {
            if (isYoutube) {
                youtubePlayer?.let {
                    if (it.ready) {
                        it.loadUrl("javascript:player.pauseVideo();")
                    }
                }
            } else { player?.pause() }
            btnPlayPause.setImageResource(R.drawable.play_focus_selector)
            btnPlayPause.tag = R.drawable.play_focus_selector
            // While paused the auto-hide is cancelled, so the panel stays open; resuming restarts
            // the 5 s hide.
            mainHandler.removeCallbacks(hideRunnable!!)
        } else {
            if (isYoutube) {
                youtubePlayer?.let {
                    if (it.ready) {
                        it.loadUrl("javascript:player.playVideo();")
                    }
                }
            } else { player?.play() }
            btnPlayPause.setImageResource(R.drawable.pause_focus_selector)
            btnPlayPause.tag = showPauseImg
            restartHideTimer()
        }
    }

    fun rewind() {
        if (isYoutube) { if (youtubePlayer == null) return } else { if (player == null || player!!.playbackState == Player.STATE_IDLE) return }
        restartHideTimer()
        updateSeekStep(rewindState)
        // The YouTube step is negated to seek backwards in whole seconds. For ExoPlayer the target
        // is clamped at 0, so for example a 30 s step from 12 s lands at 0.
        if (isYoutube) { val seconds = ((rewindState.seektimems / 1000) * -1).toInt(); youtubePlayer?.seekBy(seconds) }
        else { try { var target = player!!.currentPosition - rewindState.seektimems; if (target < 0) target = 0
        player?.seekTo(target)
            } catch (e: Exception) {}
        }
        btnRewind.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200)
            .withEndAction(ControlsRunnable(this, 0)).start()
    }

    // Cada pulsación en menos de 5 s triplica el salto, hasta 5 minutos
    fun updateSeekStep(state: Seektime) {
        val currentTime = System.currentTimeMillis()

        // A press more than 5 s after the previous one resets the step to 10 s; the first press
        // always does, because lasttime starts at 0. Presses within 5 s give 10 s, 30 s, 90 s, 270
        // s, then 300 s, since 810 s is capped at 5 minutes.
        if (state.lasttime + 5000 < currentTime) {
            state.seektimems = 10000L
        } else {
            state.seektimems = (state.seektimems * 3).coerceAtMost(5 * 60 * 1000)
        }
        state.lasttime = currentTime
    }

    fun cancelProgressTimer() {
        // A cancelled java.util.Timer cannot schedule again, so the field is set to null and
        // showChannelInfo creates a new one each time.
        progressTimer?.cancel()
        progressTimer?.purge()
        progressTimer = null
    }

    /**
     * Takes milliseconds and drops the remainder below one second. 3,725,000 gives "1:02:05",
     * 65,000 gives "1:05", 9,000 gives "9", and -65,000 gives "-1:05". Hours and minutes are
     * omitted when zero, and lower fields are padded to two digits.
     */
    fun formatTime(durationMs: Long): String {
        val total = durationMs.absoluteValue / 1000
        val hours = total / 3600
        val minutes = (total % 3600) / 60
        val seconds = total % 60
        val sb = StringBuilder()
        if (durationMs < 0) {
            sb.append("-")
        }
        if (hours > 0) {
            sb.append("$hours:${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}")
        } else if (minutes > 0) {
            sb.append("$minutes:${seconds.toString().padStart(2, '0')}")
        } else {
            sb.append(seconds)
        }
        return sb.toString()
    }

    fun updateProgress() {
        // The sleep-timer text is written first, and the buffer or remaining-time text is appended
        // to it, so their order matters.
        if (channelRef.httpHeaders.live) {
            if (remainingMillis > 0) {
                diferenciaTiempo.text = "Temporizador apagado: ${formatTime(remainingMillis)} - "
            } else {
                diferenciaTiempo.text = ""
            }

            val nowMs = System.currentTimeMillis()
            // For a live stream this is the gap between the player's duration and its position.
            // refTime moves the wall clock back by that gap: at 20:30 with a 6-minute gap, refTime
            // is 20:24.
            val bufferMs = if (!isYoutube) {
                (player?.duration ?: 0L) - (player?.currentPosition ?: 0L)
            } else { 0L }
            val refTime = nowMs - bufferMs

            if (bufferMs > 0) {
                diferenciaTiempo.text = "${diferenciaTiempo.text}Buffer: -${formatTime(bufferMs)}"
            }

            // The total bar always follows the wall clock within the current EPG program, whatever
            // the player is doing.
            programProgressTotal.progress = AppUtils.calculateProgress(
                channelRef.currentProgram?.startTime,
                channelRef.currentProgram?.endTime,
                System.currentTimeMillis()
            )

            if (!isYoutube) {
                // When paused or actually playing, the watched bar uses the delayed refTime. While
                // the player is buffering toward playback it copies the total bar.
                if ((player != null && !player!!.playWhenReady) || (player != null && player!!.isPlaying)) {
                    programProgress.progress = AppUtils.calculateProgress(
                        channelRef.currentProgram?.startTime,
                        channelRef.currentProgram?.endTime,
                        refTime
                    )
                } else {
                    programProgress.progress = programProgressTotal.progress
                }
            } else {
                programProgress.progress = programProgressTotal.progress
            }
        } else {
            if (remainingMillis > 0) {
                diferenciaTiempo.text = "Temporizador apagado: ${formatTime(remainingMillis)} - "
            } else {
                diferenciaTiempo.text = ""
            }

            // On-demand content has no wall-clock bar, so the total bar is set to 0.
            programProgressTotal.progress = 0
            val duration = player?.duration ?: 0L
            // Progress is shown only when the duration is known and above 10 s. For example,
            // position 1,800,000 of 3,600,000 gives 50 and "Duración restante: 30:00".
            if (duration > 10000) {
                val totalMs = (player?.duration ?: 0L) - (player?.currentPosition ?: 0L)
                diferenciaTiempo.text = "${diferenciaTiempo.text}Duración restante: ${formatTime(totalMs)}"
                programProgress.progress = (((player?.currentPosition ?: 0L) * 100) / (player?.duration ?: 1L)).toInt()
            } else {
                programProgress.progress = 0
            }
        }
    }

    fun showChannelList() {
        if (channelRef.number < 1) return
        // On on-demand content the channel-list action becomes a rewind.
        if (!channelRef.httpHeaders.live) {
            rewind()
            return
        }
        hideRunnable?.let { mainHandler.removeCallbacks(it) }
        infoLayout.visibility = View.GONE
        playerIntruccion.visibility = View.GONE
        layoutNextPrograms.visibility = View.GONE

        nextChannels.clear()
        nextChannels.addAll(AppState.shownChannels)
        nextChannelAdapter.notifyDataSetChanged()

        if (nextChannels.isNotEmpty()) {
            layoutPlayChannelsList.visibility = View.VISIBLE
            // Scrolls to and focuses number minus 1, the same index goToTvChannel is given
            // elsewhere. The post waits for the list to lay out so the view holder exists.
            val position = channelRef.number - 1
            playChannelsList.post {
                playChannelsList.scrollToPosition(position)
                playChannelsList.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
            }
        } else {
            Toast.makeText(requireContext(), "No existen canales", Toast.LENGTH_SHORT).show()
        }
    }

    fun switchChannel(channel: Channel, fromUser: Boolean) {
        // A user-driven switch sets -2, so the comparison below always differs and even the same
        // channel is switched.
        if (fromUser) channelIndexValue = -2
        val currentChannelIndex = channelIndexValue
        if (currentChannelIndex != channel.number) {
            channelRef = channel
            // The old players are only stopped when something was playing. This method only
            // prepares the UI and channelRef; the new player is built in playChannel.
            if (currentChannelIndex != -1) {
                player?.stop()
                player?.release()
                youtubePlayer?.stopPlayback()
                youtubePlayer?.let { if (it.ready) it.stopLoading() }
            }
            loadingSpinner.visibility = View.VISIBLE
            btnPlayPause.setImageResource(R.drawable.pause_focus_selector)
            btnPlayPause.tag = R.drawable.pause_focus_selector
            // Passes channelChanging=true, so no stale on-demand duration is shown while the new
            // source loads.
            showChannelInfo(true, false)
            cardViewRight.visibility = View.GONE
            cardViewLeft.visibility = View.GONE
        }
    }

    fun playChannel(channel: Channel) {
        val chid = channel.id
        // Returns when the fragment is not attached, because requireContext would throw.
        if (!isAdded || context == null) return
        isYoutube = channel.httpHeaders.youtube

        if (isYoutube) {
            // YouTube channels need the web view enabled in settings; otherwise playback is
            // stopped with a toast.
            if (!AppState.webViewEnabled) {
                Toast.makeText(requireContext(), "Para ver los canales de youtube debe activarlos en configuración", Toast.LENGTH_SHORT).show()
                stopPlayback(false)
            } else {
                try {
                    // Same channel number already playing: nothing to do. -1 and -2 never match,
                    // so reloads go ahead.
                    if (channelIndexValue == channel.number) return
                    channelRef = channel

                    AppUtils.setPreference(requireContext(), "lastchannelid", chid)
                    if (channelIndexValue != -1) {
                        youtubePlayer?.stopPlayback()
                        youtubePlayer?.let { if (it.ready) it.stopLoading() }
                        player?.stop()
                        player?.release()
                    }
                    // Only a real channel number (0 or more) is remembered as previous, not the -1
                    // and -2 markers.
                    if (channelIndexValue >= 0) {
                        previousChannelIndex = channelIndexValue
                    }
                    channelIndexValue = channel.number
                    if (youtubePlayer == null) {
                        try {
                            val newYoutubePlayer = YouTubePlayerView(requireContext())
                            youtubePlayer = newYoutubePlayer
                            youtubeContainer.addView(newYoutubePlayer)
                        } catch (e: Exception) {
                            Toast.makeText(requireContext(), "Reproductor youtube no inicializado.", Toast.LENGTH_SHORT).show()
                            stopPlayback(false)
                            return
                        }
                    }
                    if (youtubePlayer == null) {
                        Toast.makeText(requireContext(), "Reproductor youtube no inicializado.", Toast.LENGTH_SHORT).show()
                        stopPlayback(false)
                        return
                    }
                    // Loading the URL and swapping the visible view are launched on the main
                    // dispatcher, so the web view is touched only on the main thread.
                    CoroutineScope(Dispatchers.Main).launch {
                        loadingSpinner.visibility = View.GONE
                        playerView.visibility = View.GONE
                        youtubeContainer.visibility = View.VISIBLE
                        youtubePlayer?.loadUrl(channel.httpHeaders.startUrl)
                        showChannelInfo(true, false)
                    }
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), "Error inicializando el reproductor youtube", Toast.LENGTH_SHORT).show()
                    stopPlayback(false)
                    Log.e("VideoPlayerActivity", "Error inicializando el reproductor youtube", e)
                }
            }
        } else {
            // playerView is made visible and the YouTube container hidden before validation, so a
            // rejected URL still leaves the ExoPlayer surface showing.
            loadingSpinner.visibility = View.GONE
            playerView.visibility = View.VISIBLE
            youtubeContainer.visibility = View.GONE

            if (!isAdded || context == null) return
            // An empty URL or the literal "geo" is rejected before parsing.
            if (channel.httpHeaders.startUrl.isEmpty() || channel.httpHeaders.startUrl == "geo") {
                Toast.makeText(requireContext(), requireContext().getString(R.string.error_playback_failed), Toast.LENGTH_SHORT).show()
                stopPlayback(false); return
            }

            val isValidPage = try {
                val pageInfo = channel.httpHeaders.startUrl.toHttpUrlOrNull()
                // The URL must parse as http or https with a non-empty host, a port from 1 to
                // 65535, and no spaces in the user name or password.
                pageInfo != null && (pageInfo.scheme == "http" || pageInfo.scheme == "https") && pageInfo.host.isNotEmpty() && 1 <= pageInfo.port && pageInfo.port < 65536 && !pageInfo.username.contains(" ") && !pageInfo.password.contains(" ")
            } catch (e: Exception) {
                false
            }
            if (!isValidPage) {
                Toast.makeText(requireContext(), "URL invalida", Toast.LENGTH_SHORT).show()
                stopPlayback(false); return
            }

            try {
                // Same channel number already playing: nothing is rebuilt. A channel reopened
                // through restartProgram or switchChannel carries -2 and passes this check.
                if (channelIndexValue == channel.number) return
                channelRef = channel

                AppUtils.setPreference(requireContext(), "lastchannelid", chid)
                isYoutube = false
                if (channelIndexValue != -1) {
                    youtubePlayer?.stopPlayback()
                    youtubePlayer?.let { if (it.ready) it.stopLoading() }
                    player?.stop()
                    player?.release()
                }

                btnPlayPause.setImageResource(R.drawable.pause_focus_selector)
                btnPlayPause.tag = R.drawable.pause_focus_selector
                showChannelInfo(true, false)
                cardViewRight.visibility = View.GONE
                cardViewLeft.visibility = View.GONE

                playerView.keepScreenOn = true

                // Buffer sizes come per channel from its httpHeaders, so each channel can tune its
                // own start-up and rebuffer times.
                val loadControl = DefaultLoadControl.Builder()
                    .setBufferDurationsMs(channel.httpHeaders.minBufferMs, channel.httpHeaders.maxBufferMs, channel.httpHeaders.bufferForPlaybackMs, channel.httpHeaders.rebufferMs)
                    .build()

                val appCtx = requireContext().applicationContext

                val trackSelector = DefaultTrackSelector(appCtx)
                val paramsBuilder = trackSelector.buildUponParameters().apply {
                    // Spanish is preferred for audio and text, and text starts disabled until
                    // selectSubtitleTrack enables it. AppState.minimumResolution forces the lowest
                    // bitrate.
                    setPreferredAudioLanguage("es"); setPreferredTextLanguage("es"); setRendererDisabled(1, false); setRendererDisabled(2, false)
                    setRendererDisabled(3, false); setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    setForceLowestBitrate(AppState.minimumResolution)
                }

                trackSelector.setParameters(paramsBuilder)

                val audioAttributes = AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .setUsage(C.USAGE_MEDIA)
                    .build()

                // Extension renderers are preferred over the platform ones, and decoder fallback
                // lets playback try another decoder if the first one fails to initialise.
                val renderersFactory = DefaultRenderersFactory(appCtx).setExtensionRendererMode(
                    DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER).setEnableDecoderFallback(true)

                val newPlayer = ExoPlayer.Builder(appCtx)
                    .setLoadControl(loadControl)
                    .setAudioAttributes(audioAttributes, true)
                    .setTrackSelector(trackSelector)
                    .setRenderersFactory(renderersFactory)
                    .build()
                // The new player is stored in the shared static field before listeners and the
                // source are attached, so both listeners see the fragment's current player.
                player = newPlayer
                playerView.player = newPlayer
                subtitlesOff = !AppState.subtitlesEnabled
                firstReadyHandled = false

                val playerEventListener = PlayerEventListener(this@VideoPlayerFragment, requireContext())
                player?.addListener(playerEventListener)

                player?.addListener(PlayerEventForwarder(this@VideoPlayerFragment))

                // Channels with the "unsafe" attribute get safe=false and so the shared OkHttp
                // client; all others use the default HTTP source.
                val mediaSourceFactory = createMediaSourceFactory(!channel.attributes.containsKey("unsafe"))
                val mediaItem = MediaItem.fromUri(Uri.parse(channel.httpHeaders.startUrl))
                player?.setMediaSource(mediaSourceFactory.createMediaSource(mediaItem))
                // The previous channel is recorded only after the media source has been created.
                // If createMediaSourceFactory throws, channelIndexValue and previousChannelIndex
                // stay as they were.
                if (channelIndexValue >= 0) {
                    previousChannelIndex = channelIndexValue
                }
                channelIndexValue = channel.number
                leftButtonCard = 0
                playerView.useController = false
                player?.prepare()

                // A resume position is looked up only for on-demand items with a currentStream. A
                // stored value above 0 opens the dialog; otherwise playback starts at once.
                var resumepos = 0L
                if (!channel.httpHeaders.live) {
                    val item = channel.currentStream
                    if (item != null) {
                        resumepos = AppState.continueWatchingCache.getRefTimestamp(item, chid)
                    }
                }
                if (resumepos > 0L) {
                    showResumeDialog(
                        resumepos,
                        {
                            player?.seekTo(resumepos)
                            player?.play()
                        },
                        { player?.play() }
                    )
                } else {
                    player?.play()
                }
                // Started again for every new player, so the service works with the player that
                // was just built.
                if (AppState.playInBackground) {
                    startBackgroundService()
                }
            } catch (e: Exception) {
                // Any failure while building the player, including a missing DRM licence URL, ends
                // here with a toast and a log entry; the old player has already been released.
                Toast.makeText(requireContext(), "Error inicializando el reproductor", Toast.LENGTH_SHORT).show()
                Log.e("VideoPlayerActivity", "Error inicializando el reproductor", e)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each host is set only when the activity implements that interface; otherwise it stays
        // null and the calls that use it are skipped.
        if (context is TvHost) host = context
        if (context is MainScreenHost) mainScreenHost = context
    }

    override fun onDetach() {
        super.onDetach()
        host = null
        mainScreenHost = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_player, container, false)
    }

    override fun onStop() {
        super.onStop()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Stopping while the activity is still in PiP mode ends playback and returns to the
            // main screen without clearing the player.
            if (activity?.isInPictureInPictureMode == true) {
                stopPlayback(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelProgressTimer()
        // Releases the player and sets the shared static field to null, so no other code keeps
        // using the released instance.
        player?.release()
        youtubePlayer?.let { if (it.ready) it.stopLoading() }
        youtubePlayer = null
        playerView.player = null
        player = null
        // Animators are cancelled and stripped of listeners so they no longer drive the arrow
        // views.
        verticalAnimator?.cancel()
        verticalAnimator?.removeAllListeners()
        verticalAnimator = null
        horizontalAnimator?.cancel()
        horizontalAnimator?.removeAllListeners()
        horizontalAnimator = null
        arrowTop.clearAnimation()
        arrowBottom.clearAnimation()
        arrowLeft.clearAnimation()
        arrowRight.clearAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playerView = view.findViewById(R.id.player_view)
        playerView.useController = false
        loadingSpinner = view.findViewById(R.id.loading_spinner)
        youtubeContainer = view.findViewById(R.id.webViewPlayer)

        infoLayout = view.findViewById(R.id.info_layout)
        channelLogo = view.findViewById(R.id.channel_logo)
        programLogo = view.findViewById(R.id.program_logo)
        channelIndex = view.findViewById(R.id.channel_index)
        channelName = view.findViewById(R.id.channel_name)
        programTitle = view.findViewById(R.id.program_title)
        hhmm = view.findViewById(R.id.hhmm)
        hhmmInicio = view.findViewById(R.id.hhmminicio)
        hhmmFinal = view.findViewById(R.id.hhmmfinal)
        diferenciaTiempo = view.findViewById(R.id.diferenciatiempo)
        programDescription = view.findViewById(R.id.program_description)
        programProgress = view.findViewById(R.id.program_progress)
        programProgressTotal = view.findViewById(R.id.program_progress_total)

        layoutNextPrograms = view.findViewById(R.id.layoutNextPrograms)
        nextCyneRen = view.findViewById(R.id.nextprogramGuide)
        // Both lists get their layout manager and adapter here, bound to the fragment's own
        // ArrayLists, which later calls refill in place.
        nextCyneRen.layoutManager = LinearLayoutManager(requireContext())
        nextProgramAdapter = ProgramAdapter(nextCyneRen, nextPrograms)
        nextCyneRen.adapter = nextProgramAdapter

        layoutPlayChannelsList = view.findViewById(R.id.layoutplaychannelsList)
        playChannelsList = view.findViewById(R.id.playchannelsList)
        playChannelsList.layoutManager = LinearLayoutManager(requireContext())
        nextChannelAdapter = ChannelAdapter(
            playChannelsList,
            nextChannels,
            ChannelClickHandler(this)
        )
        playChannelsList.adapter = nextChannelAdapter

        // A TextView must be selected for marquee scrolling to run, if the layout enables it.
        programTitle.isSelected = true

        // The root view takes focus so key events reach the fragment before any button has focus.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()

        arrowTop = view.findViewById(R.id.arrowImagentop)
        arrowBottom = view.findViewById(R.id.arrowImagenbotton)
        arrowRight = view.findViewById(R.id.arrowImagenright)
        arrowLeft = view.findViewById(R.id.arrowImagenleft)
        playerIntruccion = view.findViewById(R.id.playerIntruccion)
        // When information hints are turned off, setting the count above the limit of 2 keeps the
        // hint from showing.
        if (!AppState.informationVisible) instructionCount = 10

        gestureListener = PlayerGestureListener(this@VideoPlayerFragment)
        gestureDetector = GestureDetector(requireContext(), gestureListener)
        pinchVolumeHelper = PinchVolumeHelper(this@VideoPlayerFragment)

        touchInterceptor = view.findViewById(R.id.touch_interceptor_view)
        // Touches go to an overlay view whose listener feeds the gesture detector and pinch-volume
        // helper created just above.
        touchInterceptor.setOnTouchListener(GestureTouchListener(this@VideoPlayerFragment, 0))

        cardViewLeft = view.findViewById(R.id.cardview_btbvideoleft)
        cardViewRight = view.findViewById(R.id.cardview_btbvideoright)

        btnVideo = view.findViewById(R.id.icon_video)
        btnAudio = view.findViewById(R.id.icon_sound)
        btnSubtitle = view.findViewById(R.id.icon_subtitle)
        btnRewind = view.findViewById(R.id.icon_rewind)
        btnPlayPause = view.findViewById(R.id.icon_playpause)
        btnForward = view.findViewById(R.id.icon_forward)
        btnStop = view.findViewById(R.id.icon_stop)
        btnInicio = view.findViewById(R.id.icon_inicio)
        btnPrevius = view.findViewById(R.id.icon_previus)
        btnPip = view.findViewById(R.id.icon_pip)
        btnResize = view.findViewById(R.id.icon_resize)
        btnU7d = view.findViewById(R.id.icon_u7d)
        btnApagado = view.findViewById(R.id.icon_alarm)
        separadorInicio = view.findViewById(R.id.separador_inicio)
        separadorU7d = view.findViewById(R.id.separador_u7d)

        btnCast = view.findViewById(R.id.media_route_button)

        try {
            context
            btnCast.visibility = View.GONE
        } catch (e: Exception) {
            btnCast.visibility = View.GONE
        }

        // U7d
        u7dContainer = view.findViewById(R.id.u7dvideoFrame)
        // The u7d fragment is added through childFragmentManager; commit is asynchronous, so it is
        // not attached as soon as this returns.
        u7dFragment = U7dFragment()
        childFragmentManager.beginTransaction()
            .replace(R.id.u7dvideoFrame, u7dFragment)
            .commit()

        // Each button gets the same listener class with its own code. The codes are not in
        // on-screen order: play/pause uses 3 and rewind uses 4.
        btnVideo.setOnClickListener(PlaybackMenuClickListener(this, 0))
        btnAudio.setOnClickListener(PlaybackMenuClickListener(this, 1))
        btnSubtitle.setOnClickListener(PlaybackMenuClickListener(this, 2))
        btnRewind.setOnClickListener(PlaybackMenuClickListener(this, 4))
        btnPlayPause.setOnClickListener(PlaybackMenuClickListener(this, 3))
        btnForward.setOnClickListener(PlaybackMenuClickListener(this, 5))
        btnStop.setOnClickListener(PlaybackMenuClickListener(this, 6))
        btnInicio.setOnClickListener(PlaybackMenuClickListener(this, 7))
        btnPrevius.setOnClickListener(PlaybackMenuClickListener(this, 8))
        btnPip.setOnClickListener(PlaybackMenuClickListener(this, 9))
        btnResize.setOnClickListener(PlaybackMenuClickListener(this, 10))
        btnU7d.setOnClickListener(PlaybackMenuClickListener(this, 11))
        btnApagado.setOnClickListener(PlaybackMenuClickListener(this, 12))

        attachFocusListener(btnVideo)
        attachFocusListener(btnAudio)
        attachFocusListener(btnSubtitle)
        attachFocusListener(btnRewind)
        attachFocusListener(btnPlayPause)
        attachFocusListener(btnForward)
        attachFocusListener(btnStop)
        attachFocusListener(btnInicio)
        attachFocusListener(btnPrevius)
        attachFocusListener(btnPip)
        attachFocusListener(btnResize)
        attachFocusListener(btnU7d)
        attachFocusListener(btnApagado)
        btnCast.onFocusChangeListener = FocusChangeListener(this, 1)

        // The PiP button is shown only on API 26 or later with the system PiP feature, the same
        // checks enterPictureInPicture makes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) == true) {
            btnPip.visibility = View.VISIBLE
        } else {
            btnPip.visibility = View.GONE
        }

        // Created last; showChannelInfo, restartHideTimer and togglePlayPause dereference it with
        // !!, so they must not run before this line.
        hideRunnable = ControlsRunnable(this, 2)
    }
}
