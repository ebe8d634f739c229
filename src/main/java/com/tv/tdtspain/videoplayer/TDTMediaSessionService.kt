/*
 * Keeps playback alive as a foreground media service while AppState.playInBackground is set.
 * Creation registers the notification channel; each start command wraps VideoPlayerFragment.player
 * in one shared MediaSession, posts an ongoing media notification tied to it and moves the service
 * to the foreground. A failure in either step turns background playback off and shows a toast, and
 * the session is released when the service is destroyed.
 */
package com.tv.tdtspain.videoplayer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import app.catalog.AppState
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R

class TDTMediaSessionService : MediaSessionService() {
    /**
     * Null until the first successful start command; reused afterwards.
     */
    var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        if (AppState.playInBackground){
            try {
                // Crear canal (solo Android 8.0+)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The ID must match the one given to NotificationCompat.Builder below; low
                    // importance posts without sound.
                    val channel = NotificationChannel(
                        "media_playback_channel",
                        "Media Playback",
                        NotificationManager.IMPORTANCE_LOW
                    )
                    val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    manager.createNotificationChannel(channel)
                }
            } catch (e: Exception){
                AppState.playInBackground = false
                Toast.makeText(this, "No se puede reproducir en segundo plano.", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        // Before a session exists this returns null, which makes media3 reject the connecting
        // controller.
        return mediaSession
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // With background playback off or no player, the service starts but never calls
        // startForeground.
        if (AppState.playInBackground && VideoPlayerFragment.player != null) {
            try {
                // PendingIntent para traer la MainActivity de nuevo a pantalla principal
                val mainIntent = Intent(this, ActivityMainV2::class.java)
                mainIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP // siempre trae a frente
                val mainPendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    mainIntent,
                    PendingIntent.FLAG_IMMUTABLE
                )

                // Crear MediaSession una vez; en cada canal nuevo pasa al reproductor actual
                val player = VideoPlayerFragment.player!!
                val session = mediaSession ?: MediaSession.Builder(this, player)
                    .setId("TDTMediaSession")
                    .build()
                session.player = player
                // addSession runs only for a newly built session, so the same session is never
                // registered twice.
                if (mediaSession == null) addSession(session)
                mediaSession = session
                // Notificación
                val builder = NotificationCompat.Builder(this, "media_playback_channel")
                builder.setContentTitle("TDTSpain reproducciendo.")
                builder.setContentText("Pulsa para volver a la app.")
                builder.setSmallIcon(R.drawable.ic_musica)
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                val style = androidx.media.app.NotificationCompat.MediaStyle()
                // Converts the media3 platform token into the compat token MediaStyle expects, so
                // the notification's controls act on this session.
                style.setMediaSession(MediaSessionCompat.Token.fromToken(session.platformToken))
                builder.setStyle(style)
                builder.setContentIntent(mainPendingIntent)
                builder.setOngoing(true) // evita que se deslice
                val notification: Notification = builder.build()

                // Reuses notification ID 1, so later starts replace the notification instead of
                // adding another.
                startForeground(1, notification)
            }  catch (e: Exception) {
                AppState.playInBackground = false
                Toast.makeText(this, "No se puede reproducir en segundo plano.", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY
    }


    override fun onDestroy() {
        // Releases the session before the service's own teardown; the player itself is not
        // released here.
        mediaSession?.release()
        super.onDestroy()
    }
}
