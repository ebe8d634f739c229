package com.tv.tdtspain.utilidades

import android.view.GestureDetector
import android.view.MotionEvent
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.videoplayer.VideoPlayerFragment
import kotlin.math.abs
import kotlin.math.sqrt

class PlayerGestureListener(val player: VideoPlayerFragment) : GestureDetector.SimpleOnGestureListener() {
	
	val minFlingDistance = 100
	val minFlingVelocity = 100
	val diagonalTolerance = 0.5f // Tolerancia para considerar un movimiento diagonal
	var viewWidth = 720
	
	override fun onDown(e: MotionEvent): Boolean {
		// Muestra la información del canal al interactuar
		player.showChannelInfo(false, true)
		return true
	}
	
	override fun onFling(event: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
		if (event == null) return false
		
		// Calcular diferencias en X e Y
		val differenceX = e2.x - event.x
		val differenceY = e2.y - event.y
		val distance = sqrt(differenceX * differenceX + differenceY * differenceY)
		
		// Calcular ratio de diagonalidad (Y / X) con protección contra división por cero
		val diagonalRatio = if (differenceX == 0f) Float.MAX_VALUE else abs(differenceY / differenceX)
		
		// Verificar velocidad y distancia mínimas
		if (distance <= minFlingDistance || sqrt(velocityX * velocityX + velocityY * velocityY) <= minFlingVelocity) {
			return false
		}
		
		// Rangos para movimiento diagonal (con tolerancia)
		val isDiagonal = diagonalRatio in (1 - diagonalTolerance..1 + diagonalTolerance)
		
		when {
			// Movimiento diagonal hacia arriba-derecha (NE)
			isDiagonal && differenceX > 0 && differenceY < 0 -> {
				return true
			}
			// Movimiento diagonal hacia abajo-izquierda (SW)
			isDiagonal && differenceX < 0 && differenceY > 0 -> {
				return true
			}
			// Movimiento horizontal
			diagonalRatio < 1 - diagonalTolerance -> {
				if (differenceX > 0) {
					if (player.channelRef.httpHeaders.live) {
						player.showNextPrograms()
					}
				} else {
					if (player.channelRef.httpHeaders.live) {
						player.showChannelList()
					}
				}
				return true
			}
			// Movimiento vertical (hacia arriba/abajo)
			diagonalRatio > 1 + diagonalTolerance -> {
				if (differenceY > 0) {
					// swipe down
					if (player.channelRef.httpHeaders.live) (player.host as ActivityMainV2?)?.goToTvChannel(player.channelRef.number - 2)
				} else {
					// swipe up
					if (player.channelRef.httpHeaders.live) (player.host as ActivityMainV2?)?.goToTvChannel(player.channelRef.number)
				}
				return true
			}
		}
		// Reached for diagonals in the other two directions, left unconsumed.
		return false
	}
	
	override fun onDoubleTap(e: MotionEvent): Boolean {
		// viewWidth defaults to 720 and is not updated here; taps left of its half rewind.
		if (e.x < viewWidth / 2) player.rewind()
		else player.fastForward()
		return true
	}
}
