package com.tv.tdtspain.epg.movil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Phone programme guide drawn on a canvas: a time bar on top, the channel column on the left and a
 * row of programme boxes per channel, as wide as the programmes last. The finger scrolls it both
 * ways; taps are handled by EPGMovilGestureListener.
 */
class EPGMovil @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    val scroller = OverScroller(context)
    var maxScrollX = 0
        private set
    var maxScrollY = 0
        private set
    val headerHeight = dp(32)
    val rowHeight = dp(64)
    val rowSpacing = dp(2)
    val channelColumnWidth = dp(96)
    /** Channel logos are decoded at imageWidth x rowHeight. */
    val imageWidth = channelColumnWidth - dp(16)
    /** Scratch rectangle for the channel column hit test. */
    val channelColumnRect = Rect()
    var millisPerPixel = 1L
        private set
    /** The time at the left edge of the programmes when scrollX is 0. */
    var timeLowerBoundary = 0L
        private set
    /** Logos by URL, filled by loadImageCoroutine. */
    val imageCache = HashMap<String, Bitmap>()
    var data: EPGData? = EPGData()
        private set
    var epgClickListener: EpgItemMarker? = null
        private set

    private val requestedImages = HashSet<String>()
    private val gestureDetector = GestureDetector(context, EPGMovilGestureListener(this))
    private val touchRegion = Rect()
    private val programsRect = Rect()
    private val drawRect = Rect()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    init {
        setBackgroundColor(BACKGROUND_COLOR)
        textPaint.color = Color.WHITE
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }

    fun setEPGClickListener(listener: EpgItemMarker) {
        epgClickListener = listener
    }

    fun setEPGData(data: EPGData) {
        this.data = data
    }

    /**
     * Recomputes the time scale and the scroll limits for the current data and scrolls back to the
     * current time: animated when true, at once when false.
     */
    fun scrollToNow(animated: Boolean) {
        resetBoundaries()
        val programsWidth = viewWidth() - channelColumnWidth
        val target = (((System.currentTimeMillis() - timeLowerBoundary) / millisPerPixel).toInt() - programsWidth / 4)
            .coerceIn(0, maxScrollX)
        scroller.forceFinished(true)
        if (animated) {
            scroller.startScroll(scrollX, scrollY, target - scrollX, 0, 600)
        } else {
            scrollTo(target, Math.min(scrollY, maxScrollY))
        }
        invalidate()
    }

    /** The button back to the current time, in the bottom right corner, in content coordinates. */
    fun getTouchRegion(): Rect {
        val size = dp(48)
        val margin = dp(16)
        touchRegion.left = scrollX + width - size - margin
        touchRegion.top = scrollY + height - size - margin
        touchRegion.right = touchRegion.left + size
        touchRegion.bottom = touchRegion.top + size
        return touchRegion
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestureDetector.onTouchEvent(event)

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (data?.channels.isNullOrEmpty()) return
        resetBoundaries()
        scrollTo(Math.min(scrollX, maxScrollX), Math.min(scrollY, maxScrollY))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val epg = data ?: return
        if (epg.channels.isEmpty()) return
        // The canvas is already shifted by the scroll, so content coordinates are used throughout.
        val left = scrollX
        val top = scrollY
        val right = left + width
        val bottom = top + height

        // Programmes, under the time bar and right of the channel column
        canvas.save()
        canvas.clipRect(left + channelColumnWidth, top + headerHeight, right, bottom)
        for (row in epg.channels.indices) {
            val rowTop = rowTop(row)
            if (rowTop + rowHeight < top + headerHeight || rowTop > bottom) continue
            for (event in epg.programs.getOrNull(row).orEmpty()) {
                val x1 = xFrom(event.start)
                val x2 = xFrom(event.end)
                if (x2 < left + channelColumnWidth || x1 > right) continue
                paint.color = if (event.isdummy) PLACEHOLDER_COLOR else PROGRAM_COLOR
                drawRect.set(x1 + 1, rowTop, x2 - 1, rowTop + rowHeight)
                canvas.drawRect(drawRect, paint)
                // The title starts where the box becomes visible and is cut at its end.
                canvas.save()
                canvas.clipRect(drawRect)
                val textX = Math.max(x1, left + channelColumnWidth) + dp(8)
                canvas.drawText(event.title, textX.toFloat(), textBaseline(rowTop), textPaint)
                canvas.restore()
            }
        }
        val nowX = xFrom(System.currentTimeMillis())
        paint.color = NOW_COLOR
        drawRect.set(nowX, top + headerHeight, nowX + dp(2), bottom)
        canvas.drawRect(drawRect, paint)
        canvas.restore()

        // Time bar, fixed at the top
        paint.color = HEADER_COLOR
        drawRect.set(left, top, right, top + headerHeight)
        canvas.drawRect(drawRect, paint)
        canvas.save()
        canvas.clipRect(left + channelColumnWidth, top, right, top + headerHeight)
        val firstTime = timeFrom(left + channelColumnWidth)
        var time = firstTime - firstTime % HALF_HOUR
        while (xFrom(time) < right) {
            canvas.drawText(timeFormat.format(Date(time)), (xFrom(time) + dp(4)).toFloat(), top + headerHeight / 2f + textPaint.textSize / 3f, textPaint)
            time += HALF_HOUR
        }
        canvas.restore()

        // Channel column, fixed at the left: the logo once loaded, the name until then
        canvas.save()
        canvas.clipRect(left, top + headerHeight, left + channelColumnWidth, bottom)
        paint.color = CHANNEL_COLOR
        drawRect.set(left, top + headerHeight, left + channelColumnWidth, bottom)
        canvas.drawRect(drawRect, paint)
        for (row in epg.channels.indices) {
            val rowTop = rowTop(row)
            if (rowTop + rowHeight < top + headerHeight || rowTop > bottom) continue
            val channel = epg.channels[row]
            val logo = imageCache[channel.imageURL]
            if (logo != null && logo.width > 0 && logo.height > 0) {
                val scale = Math.min(imageWidth.toFloat() / logo.width, rowHeight.toFloat() / logo.height)
                val logoWidth = (logo.width * scale).toInt()
                val logoHeight = (logo.height * scale).toInt()
                val x = left + (channelColumnWidth - logoWidth) / 2
                val y = rowTop + (rowHeight - logoHeight) / 2
                drawRect.set(x, y, x + logoWidth, y + logoHeight)
                canvas.drawBitmap(logo, null, drawRect, null)
            } else {
                canvas.drawText(channel.name, (left + dp(8)).toFloat(), textBaseline(rowTop), textPaint)
                loadLogo(channel.imageURL)
            }
        }
        canvas.restore()

        // The button back to the current time
        val button = getTouchRegion()
        paint.color = BUTTON_COLOR
        canvas.drawCircle(button.exactCenterX(), button.exactCenterY(), button.width() / 2f, paint)
        paint.color = NOW_COLOR
        canvas.drawCircle(button.exactCenterX(), button.exactCenterY(), button.width() / 6f, paint)
    }

    private fun loadLogo(url: String) {
        if (url.isEmpty() || url in requestedImages) return
        val holder = epgClickListener as? EpgItemHolder ?: return
        requestedImages.add(url)
        // The load runs in the fragment's scope, so it ends with the fragment.
        holder.fragment.coroutineScope.launch { loadImageCoroutine(this@EPGMovil, url) }
    }

    private fun resetBoundaries() {
        val programsWidth = Math.max(1, viewWidth() - channelColumnWidth)
        millisPerPixel = Math.max(1L, VISIBLE_MILLIS / programsWidth)
        val now = System.currentTimeMillis()
        val events = data?.programs.orEmpty().flatten()
        timeLowerBoundary = events.filter { it.start > 0 }.minOfOrNull { it.start } ?: (now - HALF_DAY)
        val timeUpperBoundary = events.maxOfOrNull { it.end } ?: (now + HALF_DAY)
        maxScrollX = Math.max(0, ((timeUpperBoundary - timeLowerBoundary) / millisPerPixel).toInt() - programsWidth)
        val rows = data?.channels?.size ?: 0
        maxScrollY = Math.max(0, headerHeight + rows * (rowHeight + rowSpacing) - viewHeight())
    }

    private fun xFrom(time: Long): Int = channelColumnWidth + ((time - timeLowerBoundary) / millisPerPixel).toInt()

    private fun timeFrom(x: Int): Long = (x - channelColumnWidth) * millisPerPixel + timeLowerBoundary

    private fun rowTop(row: Int): Int = headerHeight + row * (rowHeight + rowSpacing)

    private fun textBaseline(rowTop: Int): Float = rowTop + rowHeight / 2f + textPaint.textSize / 3f

    private fun viewWidth(): Int = if (width > 0) width else resources.displayMetrics.widthPixels

    private fun viewHeight(): Int = if (height > 0) height else resources.displayMetrics.heightPixels

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    companion object {
        private val VISIBLE_MILLIS = TimeUnit.HOURS.toMillis(2)
        private val HALF_HOUR = TimeUnit.MINUTES.toMillis(30)
        private val HALF_DAY = TimeUnit.HOURS.toMillis(12)
        private const val BACKGROUND_COLOR = 0xFF101010.toInt()
        private const val HEADER_COLOR = 0xFF202020.toInt()
        private const val CHANNEL_COLOR = 0xFF181818.toInt()
        private const val PROGRAM_COLOR = 0xFF2B2B2B.toInt()
        private const val PLACEHOLDER_COLOR = 0xFF1E1E1E.toInt()
        private const val NOW_COLOR = 0xFFE53935.toInt()
        private const val BUTTON_COLOR = 0xCC2F6FD0.toInt()

        /** The programme area in view coordinates: right of the channel column, under the time bar. */
        @JvmStatic
        fun programsAreaRect(epgMovil: EPGMovil): Rect {
            epgMovil.programsRect.set(epgMovil.channelColumnWidth, epgMovil.headerHeight, epgMovil.width, epgMovil.height)
            return epgMovil.programsRect
        }
    }
}
