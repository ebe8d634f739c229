package cyneren

import guidemodel.GuideChannel
import guidemodel.ProgramEntry
import java.util.concurrent.TimeUnit

/**
 * Channels and entries shown by the guide. windowStart..windowEnd is the time the entries cover;
 * rangeStart..rangeEnd is the part of it that is on screen.
 */
class GuideScheduler<T> {

    val channels = ArrayList<GuideChannel>()
    val channelEntries = LinkedHashMap<String, List<ProgramEntry<T>>>()
    val callbacks = ArrayList<GridCallback>()

    var windowStart: Long
    var windowEnd: Long
    var rangeStart: Long
        private set
    var rangeEnd: Long
        private set

    init {
        // Until data arrives the guide shows two hours from the current half hour.
        val now = System.currentTimeMillis()
        // Epoch milliseconds are rounded down to a multiple of 30 minutes, so 10:47:12 gives
        // 10:30:00 and the range runs to 12:30:00.
        rangeStart = now - now % HALF_HOUR
        rangeEnd = rangeStart + INITIAL_RANGE
        windowStart = rangeStart
        windowEnd = rangeEnd
    }

    /**
     * Only the on-screen range moves; windowStart and windowEnd are left as they are.
     */
    fun setWindow(start: Long, end: Long) {
        rangeStart = start
        rangeEnd = end
    }

    /**
     * A channel whose id has no entries gets an empty row instead of null.
     */
    fun entriesFor(channel: GuideChannel): List<ProgramEntry<T>> = channelEntries[channel.id] ?: emptyList()

    companion object {
        const val TAG = "GuideScheduler"
        /** Shorter entries are stretched to this length so that they can still be focused. */
        val MIN_DURATION: Long = TimeUnit.MINUTES.toMillis(2)
        /** Gaps shorter than this are closed by extending the entry before; longer ones get a placeholder. */
        val MIN_GAP: Long = TimeUnit.MINUTES.toMillis(5)
        val HALF_HOUR: Long = TimeUnit.MINUTES.toMillis(30)
        val INITIAL_RANGE: Long = TimeUnit.HOURS.toMillis(2)
    }
}
