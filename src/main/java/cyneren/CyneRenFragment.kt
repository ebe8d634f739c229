package cyneren

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tasks.TaskRunnable2
import com.tv.tdtspain.R
import com.tv.tdtspain.cyneren.CyneRenGridView
import com.tv.tdtspain.cyneren.row.CyneRenRowGridView
import com.tv.tdtspain.vod.seguirviendo.ClickActionListener
import dayselector.DaySelectorItem
import guide.GuideHost
import guidemodel.GuideChannel
import guidemodel.ProgramEntry
import images.ImageLoader
import org.threeten.bp.DateTimeException
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter
import textinput.GuideContentState
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Base of the TV programme guide: day and time-of-day filters, a time line, one row per channel
 * whose cells are as wide as the entries last, and a detail panel. Subclasses fill [scheduler] and
 * bind the details. Focus on a cell selects its entry; a click opens it.
 */
abstract class CyneRenFragment<T> : Fragment(), ChannelSelectionListener, GuideHost {

    /** Position of the chosen day in the day dialog; starts on today. */
    @JvmField
    var selectedDayIndex = SELECTABLE_DAYS_IN_PAST

    /** Position of the chosen time of day; 0 is now. */
    @JvmField
    var selectedDayTimeIndex = 0

    /** Whether the grid has been scrolled to the chosen time since the guide was last loaded. */
    var filterApplied = false

    /** The day picked in the day dialog; null until one is picked. */
    var selectedDate: LocalDate? = null
        /**
         * Only selectDate changes it, always before onDateSelected runs, so the subclass already
         * sees the new date.
         */
        private set

    /** The focus task posted when the content is shown, until it runs. */
    var pendingFocus: Runnable? = null

    /** Format of the day values in the day dialog. */
    val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    /**
     * systemDefault throws DateTimeException when the device zone id is unknown to the zone rules.
     * The fallback is a fixed offset taken now, so it does not follow later daylight saving
     * changes.
     */
    val timeZone: ZoneId = try {
        ZoneId.systemDefault()
    } catch (e: DateTimeException) {
        // getOffset is in milliseconds: 3600000 for UTC+1 becomes 3600 seconds.
        ZoneOffset.ofTotalSeconds(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)
    }

    val scheduler = GuideScheduler<T>()

    private lateinit var grid: CyneRenGridView
    private lateinit var timeline: RecyclerView
    private lateinit var progress: ProgressBar
    private val rowAdapter = RowAdapter()
    private val timeAdapter = TimeAdapter()
    private val days = ArrayList<DaySelectorItem>()
    private val dayTimes = ArrayList<DaySelectorItem>()
    /**
     * Starts at 1, never 0, because updateRange divides by it.
     */
    private var pixelsPerHour = 1
    // Pixels between the start of the scheduler window and the left edge of the rows.
    private var timelineOffset = 0

    /** Called when a day is picked; the subclass loads the guide for that day. */
    abstract fun onDateSelected(date: LocalDate)

    /** Shows a channel in the detail panel when its name is focused. */
    abstract fun bindChannel(channel: GuideChannel)

    /** A click on a channel name. */
    abstract fun openChannel(channel: GuideChannel)

    /** A click on an entry. */
    abstract fun openSchedule(entry: ProgramEntry<T>)

    /** Shows the focused entry in the detail panel; null when no entry is focused. */
    abstract fun showProgram(entry: ProgramEntry<T>?)

    /**
     * Builds the whole layout in code. The progress and the focus catcher are added to the root
     * after the content, so they are drawn above it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 300 dp per hour: at density 2 that is 600 px, so a half-hour cell is 300 px wide.
        pixelsPerHour = dp(PIXELS_PER_HOUR_DP)
        val root = FrameLayout(context)
        root.setBackgroundColor(BACKGROUND_COLOR)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        root.addView(content, FrameLayout.LayoutParams(MATCH, MATCH))

        // Day and time-of-day filters; each opens its dialog through ClickActionListener.
        buildFilterOptions()
        val filters = LinearLayout(context)
        filters.setPadding(dp(16), dp(8), dp(16), dp(8))
        // days and dayTimes are filled just above, so these indexes exist. The default
        // selectedDayIndex 1 is today.
        val dayFilter = filterView(days[selectedDayIndex].label)
        dayFilter.setOnClickListener(ClickActionListener(days, 7, this, dayFilter))
        val dayTimeFilter = filterView(dayTimes[selectedDayTimeIndex].label)
        dayTimeFilter.setOnClickListener(ClickActionListener(dayTimes, 8, this, dayTimeFilter))
        filters.addView(dayFilter, LinearLayout.LayoutParams(WRAP, WRAP).apply { marginEnd = dp(8) })
        filters.addView(dayTimeFilter, LinearLayout.LayoutParams(WRAP, WRAP))
        content.addView(filters, LinearLayout.LayoutParams(MATCH, WRAP))

        // The time line starts where the rows start, after the channel column. Scrolling it moves
        // every row by the same amount (RowScrollSync).
        val timeRow = LinearLayout(context)
        // A 1 px high spacer as wide as the channel column, so the time labels start where the
        // entry cells start.
        timeRow.addView(View(context), LinearLayout.LayoutParams(dp(CHANNEL_WIDTH_DP), 1))
        timeline = RecyclerView(context)
        timeline.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        timeline.adapter = timeAdapter
        // With no animator, notifyDataSetChanged redraws the labels at once instead of animating
        // them.
        timeline.itemAnimator = null
        // The time line never takes focus, so the D-pad moves only between the filters, the
        // channel column and the cells.
        timeline.isFocusable = false
        timeline.isFocusableInTouchMode = false
        timeline.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        timeline.addOnScrollListener(RowScrollSync(this))
        // Width 0 with weight 1: the time line fills the rest of the row after the spacer.
        timeRow.addView(timeline, LinearLayout.LayoutParams(0, dp(TIME_ROW_DP), 1f))
        content.addView(timeRow, LinearLayout.LayoutParams(MATCH, WRAP))

        grid = CyneRenGridView(context)
        grid.initialize(scheduler, this)
        grid.adapter = rowAdapter
        // Height 0 with weight 1: the grid takes whatever the filters, time line and detail panel
        // leave.
        content.addView(grid, LinearLayout.LayoutParams(MATCH, 0, 1f))

        content.addView(detailPanel(), LinearLayout.LayoutParams(MATCH, WRAP))

        progress = ProgressBar(context)
        root.addView(progress, FrameLayout.LayoutParams(WRAP, WRAP, Gravity.CENTER))
        // Holds the focus while the grid is rebuilt, so that it does not jump out of the guide.
        val focusCatcher = View(context)
        focusCatcher.id = R.id.cyneren_focus_catcher
        focusCatcher.isFocusable = true
        // Kept GONE until setLoading needs it, so it is not a focus target at other times.
        focusCatcher.visibility = View.GONE
        root.addView(focusCatcher, FrameLayout.LayoutParams(1, 1))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideDetails()
        // Data loaded before the view existed is shown at once; otherwise the guide waits for it.
        if (scheduler.channels.isEmpty()) setLoading(false) else applyFilter(NoFilter.INSTANCE)
    }

    override fun onDestroyView() {
        // A posted focus task must not run once the view is gone, or it would act on the old grid.
        pendingFocus?.let { grid.removeCallbacks(it) }
        pendingFocus = null
        // The scheduler outlives the view, so this grid's listeners are removed; otherwise they
        // would keep the old grid reachable. Listeners for other grids stay.
        scheduler.callbacks.removeAll { it is CyneRenGridListener && it.grid === grid }
        super.onDestroyView()
    }

    fun hideDetails() {
        view?.findViewById<View>(R.id.bottom_detail)?.visibility = View.GONE
    }

    /**
     * Shows the progress while the guide is rebuilt. The grid stays on screen only with
     * showContent; either way it cannot take focus until the content is shown again.
     */
    fun setLoading(showContent: Boolean) {
        // With no view, before it is made or after it is gone, there is nothing to update.
        val root = view ?: return
        // A pending focus task is dropped so it cannot pull focus into a grid that is being
        // rebuilt.
        pendingFocus?.let { grid.removeCallbacks(it) }
        pendingFocus = null
        // Read first, because the steps below can move focus out of the grid.
        val hadFocus = grid.hasFocus()
        progress.visibility = View.VISIBLE
        grid.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        val visibility = if (showContent) View.VISIBLE else View.INVISIBLE
        grid.visibility = visibility
        timeline.visibility = visibility
        val focusCatcher = root.findViewById<View>(R.id.cyneren_focus_catcher)
        focusCatcher.visibility = View.VISIBLE
        // Only a grid that had focus hands it to the catcher; focus elsewhere is left alone.
        if (hadFocus) focusCatcher.requestFocus()
    }

    /**
     * NoTransformation: the scheduler is being rebuilt, so the guide shows its progress.
     * NoFilter: the scheduler holds the new channels and entries, so the rows are redrawn.
     */
    fun applyFilter(state: GuideContentState) {
        // States that arrive once the view is gone are ignored.
        if (view == null) return
        if (state is NoTransformation) {
            setLoading(false)
            return
        }
        // Any state other than NoTransformation is handled as a redraw.
        progress.visibility = View.GONE
        grid.visibility = View.VISIBLE
        timeline.visibility = View.VISIBLE
        // The time line's item count follows the window length, so it is reset together with the
        // rows.
        timeAdapter.notifyDataSetChanged()
        rowAdapter.notifyDataSetChanged()
        // Once refreshGuide has run, later redraws keep the visible range start instead of jumping
        // back to the chosen time.
        if (filterApplied) scrollToTime(scheduler.rangeStart) else refreshGuide()
        // Kind 24 gives the focus back to the grid once the new rows are laid out.
        val focusTask = TaskRunnable2(this, 24)
        // Kept so that setLoading or onDestroyView can remove it before it runs.
        pendingFocus = focusTask
        grid.post(focusTask)
    }

    /**
     * Scrolls the grid to the chosen time of day (now by default) of the chosen day and focuses
     * the entry there.
     */
    fun refreshGuide() {
        if (view == null) return
        scrollToTime(bestTime())
        // Set after the first scroll, so later applyFilter calls keep the user's position.
        filterApplied = true
        // Focus elsewhere or nowhere (back from the player) comes into the grid first.
        grid.post {
            if (!grid.hasFocus()) grid.requestFocus()
            refreshFocus(this)
        }
    }

    fun selectDate(date: LocalDate) {
        selectedDate = date
        onDateSelected(date)
    }

    /** Focus moved to an entry (null: to no entry). */
    fun onProgramSelected(entry: ProgramEntry<T>?) {
        showProgram(entry)
    }

    /** An entry was clicked. */
    fun onScheduleSelected(entry: ProgramEntry<T>) {
        openSchedule(entry)
    }

    override fun onChannelSelected(channel: GuideChannel) {
        bindChannel(channel)
    }

    fun programGrid(): CyneRenGridView = grid

    /** The view whose children are the channel rows. */
    fun getRowContainer(): ViewGroup = grid

    /** Horizontal position of a time, in pixels from the start of the scheduler window. */
    fun pixelsAt(time: Long): Int = ((time - scheduler.windowStart) * pixelsPerHour / HOUR).toInt()

    /** Scrolls every row by dx pixels. */
    fun scrollGuideBy(dx: Int) {
        // dx is in pixels; a positive value moves toward later times.
        timeline.scrollBy(dx, 0)
    }

    private fun scrollToTime(time: Long) {
        // Times before the window start are clamped to offset 0.
        val offset = Math.max(0, pixelsAt(time))
        timelineOffset = offset
        // Index of the half-hour label that holds the time: 70 minutes after the window start is
        // label 2, the 60 to 90 minute mark.
        val cell = ((time - scheduler.windowStart) / HALF_HOUR).toInt().coerceAtLeast(0)
        // The label is placed at cellStart - offset, so the time itself lands on the left edge. At
        // 600 px per hour, 70 minutes gives 600 - 700 = -100.
        val cellStart = pixelsAt(scheduler.windowStart + cell * HALF_HOUR)
        (timeline.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(cell, cellStart - offset)
        // Only rows now laid out are scrolled; rows bound later take timelineOffset in
        // onBindViewHolder.
        for (i in 0 until grid.childCount) {
            grid.getChildAt(i).findViewById<CyneRenRowGridView>(R.id.row)?.scrollToOffset(offset)
        }
        updateRange()
    }

    // Keeps the scheduler's visible range in step with the scroll offset.
    private fun updateRange() {
        // Converts the offset back to time: 900 px at 600 px per hour is 1.5 hours after the
        // window start.
        val start = scheduler.windowStart + timelineOffset.toLong() * HOUR / pixelsPerHour
        // Before the first layout the time line has no width, so the screen width is used.
        val width = if (timeline.width > 0) timeline.width else resources.displayMetrics.widthPixels
        scheduler.setWindow(start, start + width.toLong() * HOUR / pixelsPerHour)
    }

    /**
     * With no day picked yet, a chosen time of day is taken on today's date in timeZone.
     */
    private fun bestTime(): Long {
        val now = System.currentTimeMillis()
        // An index past the list and the empty value of "Ahora" both mean now.
        val value = dayTimes.getOrNull(selectedDayTimeIndex)?.value.orEmpty()
        // For now, it steps back 30 minutes and rounds down to a half-hour mark. With a UTC offset
        // in whole half hours, 10:47 gives 10:00.
        val time = if (value.isEmpty()) {
            // Now, with the half hour before it on screen; on another day, its first entry.
            if (now >= scheduler.windowStart && now < scheduler.windowEnd) {
                (now - HALF_HOUR) - (now - HALF_HOUR) % HALF_HOUR
            } else {
                scheduler.windowStart
            }
        } else {
            (selectedDate ?: today()).atTime(LocalTime.parse(value)).atZone(timeZone).toInstant().toEpochMilli()
        }
        // The result is clamped into the scheduler window, so a time outside it lands on the
        // window's start or end.
        return Math.max(scheduler.windowStart, Math.min(time, scheduler.windowEnd))
    }

    /**
     * The date in timeZone, which near midnight can differ from the UTC date.
     */
    private fun today(): LocalDate = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(timeZone).toLocalDate()

    private fun buildFilterOptions() {
        days.clear()
        val today = today()
        // -1 to 6 gives eight days, from yesterday to six days ahead, so today sits at index
        // SELECTABLE_DAYS_IN_PAST, which is 1.
        for (offset in -SELECTABLE_DAYS_IN_PAST..SELECTABLE_DAYS_IN_FUTURE) {
            val date = today.plusDays(offset.toLong())
            val label = when (offset) {
                -1 -> "Ayer"
                0 -> "Hoy"
                1 -> "Mañana"
                else -> DAY_LABEL.format(date)
            }
            // The value is the ISO date (yyyy-MM-dd) from formatter. Days other than the three
            // named ones are labelled with Spanish weekday and month names.
            days.add(DaySelectorItem(label, formatter.format(date)))
        }
        dayTimes.clear()
        // An empty value means now, and bestTime handles it that way.
        dayTimes.add(DaySelectorItem("Ahora", ""))
        // The other values go through LocalTime.parse, so they must stay in HH:mm form.
        dayTimes.add(DaySelectorItem("Por la mañana", "07:00"))
        dayTimes.add(DaySelectorItem("Mediodía", "13:00"))
        dayTimes.add(DaySelectorItem("Por la tarde", "17:00"))
        dayTimes.add(DaySelectorItem("Por la noche", "21:00"))
    }

    private fun filterView(label: String): View {
        val filter = LinearLayout(requireContext())
        filter.isFocusable = true
        filter.isClickable = true
        filter.background = selector(FILTER_COLOR)
        filter.setPadding(dp(16), dp(8), dp(16), dp(8))
        val title = textView(R.id.cyneren_filter_title, 16f, 1)
        title.text = label
        filter.addView(title)
        return filter
    }

    private fun detailPanel(): View {
        val context = requireContext()
        val panel = LinearLayout(context)
        panel.id = R.id.bottom_detail
        panel.setPadding(dp(16), dp(8), dp(16), dp(8))
        val image = ImageView(context)
        image.id = R.id.cyneren_detail_image
        // A fixed 160x90 dp frame; CENTER_CROP fills it and trims whatever overflows.
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        panel.addView(image, LinearLayout.LayoutParams(dp(160), dp(90)))
        val texts = LinearLayout(context)
        texts.orientation = LinearLayout.VERTICAL
        texts.setPadding(dp(16), 0, 0, 0)
        val title = textView(R.id.cyneren_detail_title, 18f, 1)
        title.setTypeface(title.typeface, Typeface.BOLD)
        texts.addView(title)
        texts.addView(textView(R.id.cyneren_detail_metadata, 14f, 1))
        texts.addView(textView(R.id.cyneren_detail_description, 14f, 3))
        panel.addView(texts, LinearLayout.LayoutParams(0, WRAP, 1f))
        return panel
    }

    private fun textView(id: Int, size: Float, lines: Int): TextView {
        val text = TextView(requireContext())
        text.id = id
        text.setTextColor(Color.WHITE)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        text.maxLines = lines
        text.ellipsize = TextUtils.TruncateAt.END
        return text
    }

    private fun selector(color: Int): StateListDrawable {
        val states = StateListDrawable()
        // The focused state is added first because a StateListDrawable uses the first state that
        // matches; the empty set matches every other case.
        states.addState(intArrayOf(android.R.attr.state_focused), ColorDrawable(FOCUSED_COLOR))
        states.addState(intArrayOf(), ColorDrawable(color))
        return states
    }

    /**
     * dp to pixels, truncated: 16 dp at density 1.5 is 24 px, and 1 dp at 0.75 is 0.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private class RowHolder(
        view: View, val channelView: View, val logo: ImageView, val name: TextView, val row: CyneRenRowGridView
    ) : RecyclerView.ViewHolder(view)

    /** One row per channel of the scheduler: the channel name, then its entries. */
    private inner class RowAdapter : RecyclerView.Adapter<RowHolder>() {

        override fun getItemCount(): Int = scheduler.channels.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
            val context = parent.context
            val rowView = LinearLayout(context)
            rowView.layoutParams = RecyclerView.LayoutParams(MATCH, dp(ROW_HEIGHT_DP))
            val channelView = LinearLayout(context)
            channelView.id = R.id.cyneren_channel_container
            channelView.gravity = Gravity.CENTER_VERTICAL
            channelView.isFocusable = true
            channelView.isClickable = true
            channelView.background = selector(CHANNEL_COLOR)
            channelView.setPadding(dp(8), 0, dp(8), 0)
            val logo = ImageView(context)
            logo.scaleType = ImageView.ScaleType.FIT_CENTER
            channelView.addView(logo, LinearLayout.LayoutParams(dp(40), dp(40)))
            val name = textView(View.NO_ID, 14f, 2)
            channelView.addView(name, LinearLayout.LayoutParams(0, WRAP, 1f).apply { marginStart = dp(8) })
            // Same width as the spacer before the time line, so the cells line up under their
            // labels.
            rowView.addView(channelView, LinearLayout.LayoutParams(dp(CHANNEL_WIDTH_DP), MATCH))
            val row = CyneRenRowGridView(context)
            // The id lets scrollToTime and refreshFocus find the row inside each row view.
            row.id = R.id.row
            rowView.addView(row, LinearLayout.LayoutParams(0, MATCH, 1f))
            return RowHolder(rowView, channelView, logo, name, row)
        }

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val channel = scheduler.channels[position]
            holder.name.text = channel.name
            // Cleared first so a recycled holder never shows the previous channel's logo, whether
            // or not a new one loads.
            holder.logo.setImageDrawable(null)
            if (!channel.imageUrl.isNullOrEmpty()) {
                ImageLoader.loadImage(requireContext(), channel.imageUrl, holder.logo, -1)
            }
            holder.channelView.setOnClickListener { openChannel(channel) }
            // timelineOffset is passed so a row bound after a scroll starts at the same offset as
            // the others.
            holder.row.bind(this@CyneRenFragment, channel, scheduler.entriesFor(channel), timelineOffset)
        }
    }

    /** Half-hour marks over the scheduler window. */
    private inner class TimeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            val span = scheduler.windowEnd - scheduler.windowStart
            // Rounded up, so a partial half hour still gets a label: a 95-minute window gives 4.
            // An empty or reversed window gives none.
            return if (span > 0) ((span + HALF_HOUR - 1) / HALF_HOUR).toInt() else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val label = textView(View.NO_ID, 14f, 1)
            label.gravity = Gravity.CENTER_VERTICAL
            label.setPadding(dp(4), 0, 0, 0)
            return object : RecyclerView.ViewHolder(label) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val start = scheduler.windowStart + position * HALF_HOUR
            val label = holder.itemView as TextView
            // The width is the difference between two absolute positions, so rounding in pixelsAt
            // does not add up across labels.
            label.layoutParams = RecyclerView.LayoutParams(pixelsAt(start + HALF_HOUR) - pixelsAt(start), MATCH)
            label.text = TIME_LABEL.format(Instant.ofEpochMilli(start).atZone(timeZone))
        }
    }

    companion object {
        @JvmField
        val TAG: String = CyneRenFragment::class.java.name

        /**
         * These set how many days the dialog lists and which index is today.
         */
        private const val SELECTABLE_DAYS_IN_PAST = 1
        private const val SELECTABLE_DAYS_IN_FUTURE = 6
        private const val PIXELS_PER_HOUR_DP = 300
        private const val CHANNEL_WIDTH_DP = 160
        private const val ROW_HEIGHT_DP = 56
        private const val TIME_ROW_DP = 32
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
        private const val BACKGROUND_COLOR = 0xFF101010.toInt()
        private const val FILTER_COLOR = 0xFF2B2B2B.toInt()
        private const val CHANNEL_COLOR = 0xFF202020.toInt()
        private const val FOCUSED_COLOR = 0xFF2F6FD0.toInt()
        private val HOUR = TimeUnit.HOURS.toMillis(1)
        private val HALF_HOUR = TimeUnit.MINUTES.toMillis(30)
        private val TIME_LABEL = DateTimeFormatter.ofPattern("HH:mm")
        private val DAY_LABEL = DateTimeFormatter.ofPattern("EEEE d MMM", Locale("es", "ES"))

        /** Reads the time line's scroll offset, before the rows are moved to match it. */
        @JvmStatic
        fun syncRowOffsets(fragment: CyneRenFragment<*>) {
            // With no label laid out there is no position to read, and the offset stays as it was.
            val first = fragment.timeline.getChildAt(0) ?: return
            val position = fragment.timeline.getChildAdapterPosition(first)
            if (position == RecyclerView.NO_POSITION) return
            // The offset is the first visible label's start minus its left edge: label 2 at 600 px
            // with left -100 gives 700.
            fragment.timelineOffset = fragment.pixelsAt(fragment.scheduler.windowStart + position * HALF_HOUR) - first.left
            fragment.updateRange()
        }

        /**
         * Moves the focus, when it is in the grid, to the entry on screen at the current time (or at
         * the left edge when now is not on screen) in the focused row.
         */
        @JvmStatic
        fun refreshFocus(fragment: CyneRenFragment<*>) {
            if (fragment.view == null) return
            val grid = fragment.grid
            // Only a row holding the focus is refocused; with focus outside the grid nothing
            // moves.
            val rowView = grid.focusedChild ?: return
            val row = rowView.findViewById<CyneRenRowGridView>(R.id.row) ?: return
            val now = System.currentTimeMillis()
            val range = fragment.scheduler
            // Uses the scheduler's visible range, not the whole window, so the target stays on
            // screen.
            val time = if (now >= range.rangeStart && now < range.rangeEnd) now else range.rangeStart
            // With no entry at that time in the row, the focus stays where it is.
            val target = row.itemAt(time) ?: return
            grid.scrollTarget = target
            target.requestFocus()
        }
    }
}
