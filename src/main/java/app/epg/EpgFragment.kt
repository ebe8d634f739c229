/*
 * Turns the channels and events held in AppState into a programme guide and feeds it to the
 * inherited scheduler. loadGuide builds one EpgChannel and a list of ProgramEntry objects for each
 * shown channel, then works out a time window. For each channel it then clips entries to 05:00 of
 * the chosen day through 06:00 the next, fills gaps with placeholder entries carrying id -1 and
 * stretches entries that are too short, before storing them in the scheduler and notifying its
 * callbacks. Choosing a date clears the cached lists so the next call rebuilds; otherwise later
 * calls only refresh. Opening a channel or entry plays the matching catalog channel through the
 * attached host.
 */
package app.epg

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.catalog.AppState
import app.catalog.Channel
import app.catalog.DeviceType
import app.catalog.Event
import com.tv.tdtspain.ActivityMainV2
import com.tv.tdtspain.R
import com.tv.tdtspain.tv.TvHost
import com.tv.tdtspain.utilidades.AppUtils
import guidemodel.GuideChannel
import guidemodel.ProgramEntry
import guidemodel.TimeSpan
import cyneren.GuideScheduler
import cyneren.NoFilter
import cyneren.NoTransformation
import cyneren.CyneRenFragment
import images.ImageLoader
import java.util.TimeZone
import org.threeten.bp.DateTimeException
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset

/**
 * Guide screen fed from AppState; Event is the type each ProgramEntry carries as its event.
 */
internal class EpgFragment : CyneRenFragment<Event>() {

    /**
     * While false, the next loadGuide call rebuilds channels, entries and scheduler data; once
     * true, calls only reach refreshGuide.
     */
    private var loaded = false
    private var host: TvHost? = null
    /**
     * Guide rows in the order of AppState.shownChannels, kept between loads until a date change
     * clears them.
     */
    private val channels = ArrayList<EpgChannel>()
    /**
     * Unclipped entries per channel id, in the order getChannelEvents returned them; a channel
     * without events gets no key here.
     */
    private val channelEntries = LinkedHashMap<String, ArrayList<ProgramEntry<Event>>>()

    override fun onDateSelected(date: LocalDate) {
        // The guide is built again from AppState, clipped to the chosen day.
        loaded = false
        // Both caches must be emptied because the build only appends to them, so skipping this
        // would duplicate every row.
        channels.clear()
        channelEntries.clear()
        loadGuide()
    }

    /**
     * Shows only the channel name in the detail panel and clears the metadata, description and
     * image left over from an earlier entry.
     */
    public override fun bindChannel(channel: GuideChannel) {
        this.view?.findViewById<TextView>(R.id.cyneren_detail_title)?.text = (channel as EpgChannel).name
        this.view?.findViewById<TextView>(R.id.cyneren_detail_metadata)?.text = null
        this.view?.findViewById<TextView>(R.id.cyneren_detail_description)?.text = null
        this.view?.findViewById<ImageView>(R.id.cyneren_detail_image)?.setImageDrawable(null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // host stays null unless the context implements TvHost, and then the open
        // actions do nothing.
        if (context is TvHost) {
            host = context
        }
    }

    /**
     * Dropping host makes openChannel and openSchedule do nothing until the fragment is attached
     * again.
     */
    public override fun onDetach() {
        super.onDetach()
        host = null
    }

    /**
     * Resolves the row's id through AppState.channelsById and plays that catalog channel with
     * origin EPG.
     */
    public override fun openChannel(channel: GuideChannel) {
        val allChannels: Map<String, Channel> = AppState.channelsById
        val channelId = (channel as EpgChannel).id
        // Channels missing from channelsById are ignored. The !! relies on this containsKey check,
        // and the cast assumes the host is ActivityMainV2.
        if (allChannels.containsKey(channelId)) host?.let {
            (it as ActivityMainV2).playChannel(allChannels[channelId]!!, ActivityMainV2.PlayOrigin.EPG)
        }
    }

    /**
     * Same playback path as openChannel, keyed by the entry's channelId; placeholders carry the
     * channel id too, so opening an empty slot still plays the channel.
     */
    public override fun openSchedule(entry: ProgramEntry<Event>) {
        val channelId = entry.channelId
        if (channelId.isNullOrEmpty()) {
            Log.w("h8.b", "Unable to open schedule!")
        } else {
            val allChannels: Map<String, Channel> = AppState.channelsById
            if (allChannels.containsKey(channelId)) host?.let {
                (it as ActivityMainV2).playChannel(allChannels[channelId]!!, ActivityMainV2.PlayOrigin.EPG)
            }
        }
    }

    /**
     * A null entry or a placeholder (id -1) hides the panel, and so does any entry on a phone.
     */
    public override fun showProgram(entry: ProgramEntry<Event>?) {
        if (AppState.deviceType == DeviceType.Moviles || (entry?.id ?: -1L) == -1L) {
            hideDetails()
        } else {
            this.view?.findViewById<View>(R.id.bottom_detail)?.visibility = View.VISIBLE
            this.view?.findViewById<ImageView>(R.id.cyneren_detail_image)?.visibility = View.VISIBLE
            this.view?.findViewById<TextView>(R.id.cyneren_detail_title)?.text = entry?.title
            val metadata = this.view?.findViewById<TextView>(R.id.cyneren_detail_metadata)
            if ((entry?.id ?: -1L) == -1L) {
                metadata?.text = ""
            } else {
                // Joins the start, formatted with weekday, date and time, to the end, formatted as
                // hours and minutes, with a dash between them.
                metadata?.text = AppUtils.formatTime("EEEE, dd/MM/yyyy HH:mm", entry?.event?.startTime) + "-" + AppUtils.formatTime("HH:mm", entry?.event?.endTime)
            }
            this.view?.findViewById<TextView>(R.id.cyneren_detail_description)?.text = entry?.event?.description
            this.view?.findViewById<ImageView>(R.id.cyneren_detail_image)?.let {
                ImageLoader.loadImage(requireContext(), entry?.imageUrl, it, -1)
            }
        }
    }

    /**
     * A full build runs only while loaded is false, which holds on the first call and after each
     * onDateSelected.
     */
    fun loadGuide() {

        if (AppState.deviceType == DeviceType.Moviles) {
            hideDetails()
        }

        // Channels and entries are built only once. Later calls just refresh, and shownChannels
        // is not read again.
        if (!loaded) {

            // The build runs between this applyFilter call and applyFilter(NoFilter.INSTANCE) at
            // its end.
            applyFilter(NoTransformation.INSTANCE)

            // Add requested channels
            for (channel in AppState.shownChannels) {

                // Build channel
                val channelName = channel.name
                val channelId = channel.id
                // Channel names are HTML and become Spanned; API 24 and later use
                // FROM_HTML_MODE_LEGACY, older versions the one-argument form.
                channels.add(EpgChannel(channelId, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(channelName, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(channelName), channel.logo))

                // Build entries
                for (event in AppState.getChannelEvents(channel.epgId)) {
                    // An event without its own horizontal image falls back to the channel logo.
                    val imageUrl: String? = if (event.imageHorizontal.isNullOrEmpty()) {
                        channel.logo
                    } else {
                        event.imageHorizontal ?: ""
                    }
                    // Event times are seconds and entries use milliseconds, so 3600 becomes
                    // 3600000, and a missing time becomes 0. The entry id is the raw start in
                    // seconds, so an event with no start gets id 0, not the placeholder id -1.
                    val eventStartTime = 1000 * (event.startTime ?: 0L)
                    val eventEndTime = 1000 * (event.endTime ?: 0L)
                    val entry = ProgramEntry(
                        event.startTime ?: 0L,
                        eventStartTime, eventEndTime,
                        TimeSpan(eventStartTime, eventEndTime),
                        true,
                        event.title,
                        imageUrl,
                        channelId,
                        event
                    )
                    if (!this.channelEntries.containsKey(channelId)) {
                        this.channelEntries[channelId] = ArrayList()
                    }
                    channelEntries[channelId]?.add(entry)
                }
            }

            // Set before the scheduling work, so any later call refreshes instead of rebuilding.
            loaded = true

            // Get today date
            val now: LocalDateTime = try {
                LocalDateTime.now()
            } catch (e: DateTimeException) {
                // Builds the local time from the default TimeZone's offset at the current instant
                // when LocalDateTime.now() throws DateTimeException.
                val ms = System.currentTimeMillis()
                val offset = ZoneOffset.ofTotalSeconds(TimeZone.getDefault().getOffset(ms) / 1000)
                LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.ofOffset("", offset))
            }
            // A date chosen through onDateSelected takes precedence over the current date.
            val today = selectedDate ?: now.toLocalDate()


            // Get channels and entries into scheduler
            scheduler.channels.clear()
            scheduler.channelEntries.clear()
            // putAll shares the fragment's list objects with the scheduler until each is replaced
            // by a processed copy below.
            scheduler.channels.addAll(channels)
            scheduler.channelEntries.putAll(channelEntries)

            // Get nearest time window
            val tag: String = GuideScheduler.TAG
            val minDuration: Long = GuideScheduler.MIN_DURATION
            // Kept so the final visible window has the size the scheduler range had before the
            // rebuild.
            val originalRangeSize: Long = scheduler.rangeEnd - scheduler.rangeStart
            var maxStart: Long? = null
            var minEnd: Long? = null
            // The first channel with entries seeds both bounds from its first and last entry.
            // After that, maxStart only moves earlier to a positive start, and minEnd only moves
            // later to an end other than Long.MAX_VALUE. The result spans the earliest start to
            // the latest end: rows at 08:00–23:00 and 06:00–01:00 give 06:00–01:00. Each list must
            // be in time order, since only its first and last entries are read.
            for (c in scheduler.channels) {
                val channelId: String = (c as EpgChannel).id
                val entries = scheduler.channelEntries[channelId]
                if (entries != null && entries.isNotEmpty()) {
                    val first = entries.first()
                    val last = entries.last()
                    if (maxStart == null || minEnd == null) {
                        maxStart = first.startTime
                        minEnd = last.endTime
                    }
                    if (maxStart > first.startTime && first.startTime > 0) {
                        maxStart = first.startTime
                    }
                    if (minEnd < last.endTime && last.endTime != Long.MAX_VALUE) {
                        minEnd = last.endTime
                    }
                }
            }
            // With no entries in any channel, the window falls back to the scheduler's current
            // range.
            val windowStart: Long = maxStart ?: scheduler.rangeStart
            val windowEnd: Long = minEnd ?: scheduler.rangeEnd

            // Set the time window covered by the entries
            scheduler.windowStart = windowStart
            scheduler.windowEnd = windowEnd
            // If the window is empty or inverted, no channel is processed and the scheduler keeps
            // the lists exactly as they were copied in.
            if (scheduler.windowEnd > scheduler.windowStart) {
                for (c in scheduler.channels) {
                    val channelId: String = (c as EpgChannel).id

                    // Work on a mutable copy of the entries
                    val entries = (scheduler.channelEntries[channelId] ?: emptyList()).toMutableList()

                    // Fill the entire window with placeholders
                    if (entries.isEmpty()) {
                        // Placeholders use id -1 and no title, image or event, with false where
                        // real entries pass true.
                        entries.add(ProgramEntry(-1, scheduler.windowStart, scheduler.windowEnd, TimeSpan(scheduler.windowStart, scheduler.windowEnd), false, null, null, channelId, null))
                    } else {

                        // Clip entries to the range from 05:00 today to 06:00 the next day
                        val firstHour = today.atStartOfDay(timeZone).withHour(5)
                        val lastHour = firstHour.plusDays(1).withHour(6)
                        val minTime = firstHour.toEpochSecond() * 1000
                        val maxTime = lastHour.toEpochSecond() * 1000
                        val iterator = entries.listIterator()
                        while (iterator.hasNext()) {
                            val entry = iterator.next()
                            // Entries touching the range are kept and cut at either edge, so
                            // 04:00–07:00 becomes 05:00–07:00. An entry ending exactly at 05:00 is
                            // dropped, because both tests are strict.
                            if (entry.endTime > minTime && entry.startTime < maxTime) {
                                if (entry.startTime < minTime && entry.endTime > maxTime) {
                                    iterator.set(entry.copy(startTime = minTime, endTime = maxTime))
                                } else if (entry.startTime < minTime) {
                                    iterator.set(entry.copy(startTime = minTime))
                                } else if (entry.endTime > maxTime) {
                                    iterator.set(entry.copy(endTime = maxTime))
                                }
                            } else {
                                iterator.remove()
                            }
                        }
                        if (scheduler.windowStart < minTime) {
                            // The shared window is narrowed to the clip range, so the visible
                            // window set at the end starts no earlier than 05:00.
                            scheduler.windowStart = minTime
                        }
                        if (scheduler.windowEnd > maxTime) {
                            scheduler.windowEnd = maxTime
                        }

                        // Fill any gap between the last event and the window end with a placeholder.
                        // A last event ending at Long.MAX_VALUE is replaced by a placeholder ending at the window end.
                        val lastEvent: ProgramEntry<Event>? = entries.lastOrNull()
                        // If clipping removed every entry, lastEvent is null and a single
                        // placeholder spans the whole window.
                        if (lastEvent == null || scheduler.windowEnd > lastEvent.endTime) {
                            entries.add(ProgramEntry(-1, lastEvent?.endTime ?: scheduler.windowStart, scheduler.windowEnd, TimeSpan(lastEvent?.endTime ?: scheduler.windowStart, scheduler.windowEnd), false, null, null, channelId, null))
                        } else if (lastEvent.endTime == Long.MAX_VALUE) {
                            entries.removeAt(entries.size - 1)
                            entries.add(ProgramEntry(-1, lastEvent.startTime, scheduler.windowEnd, TimeSpan(lastEvent.startTime, scheduler.windowEnd), false, null, null, channelId, null))
                        }

                        // Fill any gap between the window start and the first event with a placeholder
                        val firstEvent: ProgramEntry<Event>? = entries.firstOrNull()
                        if (firstEvent == null || scheduler.windowStart < firstEvent.startTime) {
                            entries.add(0, ProgramEntry(-1, scheduler.windowStart, firstEvent?.startTime
                                ?: scheduler.windowEnd, TimeSpan(scheduler.windowStart, firstEvent?.startTime
                                ?: scheduler.windowEnd), false, null, null, channelId, null))
                        } else if (firstEvent.startTime <= 0) {
                            // A first event without a known start time is replaced by a placeholder
                            // starting at the window start
                            entries.removeAt(0)
                            entries.add(0, ProgramEntry(-1, scheduler.windowStart, firstEvent.endTime, TimeSpan(scheduler.windowStart, firstEvent.endTime), false, null, null, channelId, null))
                        }

                        // Insert placeholders between two events if there is a gap.
                        val i = entries.listIterator()
                        while (i.hasNext()) {
                            val current = i.next()
                            if (i.hasNext()) {
                                val nextStart = entries[i.nextIndex()].startTime
                                val distance = nextStart - current.endTime
                                if (distance < GuideScheduler.MIN_GAP) {
                                    i.set(current.copy(endTime = nextStart))
                                } else {
                                    val placeholder = ProgramEntry(-1, current.endTime, nextStart, TimeSpan(current.endTime, nextStart), false, null, null, channelId, null)
                                    i.add(placeholder)
                                }
                            }
                        }

                        // Extend entries that are too short and shift the following entry accordingly.
                        val j = entries.listIterator()
                        // Time pushed into the next entry's start after an entry is stretched; it
                        // is reset once an entry absorbs it.
                        var additionalOffset: Long = 0
                        while (j.hasNext()) {
                            val current = j.next()
                            val end = current.endTime
                            val event = current.event
                            val offsetStart = current.startTime + additionalOffset
                            var timeSpan = end - offsetStart
                            if (!j.hasNext() && (additionalOffset > 0 || timeSpan < minDuration)) {
                                // The last entry has no following entry to take the offset,
                                // so it is given at least the minimum duration.
                                Log.i(tag, "The last schedule ($event) has been extended because it was too short.")
                                // With no following entry to absorb the offset, the last entry
                                // takes the shifted start and an end at least minDuration after
                                // that start.
                                j.set(current.copy(startTime = offsetStart, endTime = Math.max(offsetStart + minDuration, end)))
                            } else if (timeSpan < minDuration) {
                                Log.i(tag, "The schedule $event has been extended because it was too short.")
                                // If minDuration were five minutes, 10:00–10:01 would become
                                // 10:00–10:05 with an offset of four minutes, moving a following
                                // 10:01–10:30 to 10:05–10:30. A following entry that is still too
                                // short after the shift is stretched from its shifted start, and
                                // the offset is recomputed.
                                val extended = current.copy(startTime = offsetStart, endTime = offsetStart + minDuration)
                                j.set(extended)
                                additionalOffset = extended.endTime - end
                            } else if (additionalOffset > 0) {
                                Log.i(tag, "The schedule $event has been shortened because the previous schedule had to be extended.")
                                j.set(current.copy(startTime = offsetStart))
                                additionalOffset = 0
                            }
                        }
                    }
                    // Replaces the shared list with the processed copy, leaving the fragment's own
                    // list unclipped.
                    scheduler.channelEntries[channelId] = entries
                }
            }

            // Set the new time window, with the duration the window originally was.
            val start: Long = scheduler.windowStart
            // A three-hour range before the rebuild and a window start of 05:00 give a visible
            // window from 05:00 to 08:00.
            val end = start + originalRangeSize
            scheduler.setWindow(start, end)

            // Notify callbacks about the data set change.
            for (callback in scheduler.callbacks) callback.onRefresh()

            applyFilter(NoFilter.INSTANCE)

        } else {
            // Nothing is rebuilt here, so changes in AppState are not read until a date change
            // resets loaded.
            refreshGuide()
        }

    }

}
