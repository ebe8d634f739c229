package com.tv.tdtspain.videoplayer

import androidx.media3.common.Player
import com.tv.tdtspain.R

/**
 * Pasa al botón play/pausa los cambios de reproducción que no vienen del propio botón (pérdida del
 * foco de audio, controles de la sesión multimedia), para que muestre siempre la acción correcta.
 */
class PlayerEventForwarder(
    val fragment: VideoPlayerFragment
) : Player.Listener {
    /**
     * reason is ignored: every change, whatever its source, updates the button.
     */
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        val image = if (playWhenReady) R.drawable.pause_focus_selector else R.drawable.play_focus_selector
        fragment.btnPlayPause.setImageResource(image)
        // The tag holds the drawable just set, so it always matches the shown image.
        fragment.btnPlayPause.tag = image
    }
}
