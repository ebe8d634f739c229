package loaders

import app.catalog.AppState
import app.catalog.Channel
import app.catalog.U7dEvent
import com.google.gson.Gson
import com.tv.tdtspain.vod.catchup.CatchupKeyComparatorM
import com.tv.tdtspain.vod.catchup.CatchupListTypeToken
import com.tv.tdtspain.vod.catchup.EpgItem
import com.tv.tdtspain.vod.catchup.ListingResponseInfinity
import com.tv.tdtspain.vod.catchup.ProgracionResponsea3media
import com.tv.tdtspain.vod.catchup.ProgramacionResponsertve
import com.tv.tdtspain.vod.catchup.StructureTV3
import okhttp3.OkHttpClient
import okhttp3.Request
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Catch-up ("últimos 7 días") listings of the broadcasters. The channel's U7D configuration
 * (AppState.appCache.u7dConf, keyed by the live channel id) gives the provider in u7dtype and the
 * listing address in u7ddata. When the address holds "$fecha" it is asked once per day of the last
 * seven days, today first, with the day written as yyyy-MM-dd; otherwise it is asked once.
 */
object U7dLoader {

    private const val DAYS = 7

    /**
     * Returns the programmes already started in the last seven days, newest first, as "u7d"
     * events of the channel. A channel without configuration or address gives an empty list.
     */
    fun loadItems(channel: Channel): List<U7dEvent> {
        // The configuration is keyed by the live channel id.
        val conf = AppState.appCache.u7dConf[channel.id] ?: return emptyList()
        val u7dType = conf.u7dtype ?: ""
        val address = conf.u7ddata ?: ""
        if (address.isEmpty()) return emptyList()
        val client = OkHttpClient()
        val gson = Gson()
        // All event times are epoch seconds, so the window is in seconds too.
        val now = System.currentTimeMillis() / 1000
        // The window starts 604800 seconds (seven days) before now.
        val from = now - TimeUnit.DAYS.toSeconds(DAYS.toLong())
        val items = ArrayList<U7dEvent>()

        fun event(reference: String, start: Long, end: Long, title: String?, description: String?, image: String?) =
            U7dEvent(
                id = reference,
                reference = reference,
                startTime = start,
                endTime = end,
                title = title ?: "Sin título",
                description = description ?: "Sin descripción",
                horizontalImage = image ?: "",
                channelId = channel.id,
                channelName = channel.name,
                type = "u7d",
                u7dType = u7dType
            )

        // A body that fails to parse loses only its remaining items. Items already added stay.
        for (body in fetchDays(client, address)) {
            try {
                when (u7dType) {
                    "rtve" -> {
                        // Start as local Spanish time, duration in minutes
                        val data = gson.fromJson(body, ProgramacionResponsertve::class.java)
                        // Entries without an asset id are skipped.
                        data.programas.filter { it.idAsset != null }.forEach {
                            val start = parseLocal(it.horaInicio)
                            // Minutes to seconds, so "30" gives start + 1800. An unreadable
                            // duration gives end = start.
                            val end = start + (it.duracion.toLongOrNull() ?: 0L) * 60
                            items.add(event(it.idAsset.toString(), start, end,
                                it.nombreEpisodio?.let { ep -> "${it.nombre} - $ep" } ?: it.nombre, it.descripcion, ""))
                        }
                    }
                    "a3media" -> {
                        // Start in milliseconds; the feed gives no end time
                        val data = gson.fromJson(body, ProgracionResponsea3media::class.java)
                        data.itemRows.forEach {
                            // An end time of 0 stands for unknown.
                            items.add(event(it.contentId, it.startTime / 1000, 0L, it.title, data.description,
                                it.image?.images?.horizontal ?: it.image?.pathHorizontal))
                        }
                    }
                    "infinity" -> {
                        // Times in milliseconds; the programme guid is the content id to play
                        val data = gson.fromJson(body, ListingResponseInfinity::class.java)
                        data.response.entries.flatMap { it.listings }.forEach {
                            items.add(event(it.program.guid, it.startTime / 1000, it.endTime / 1000, it.epgTitle,
                                it.description ?: it.program.description,
                                it.program.thumbnails.horizontalCover?.url ?: it.program.thumbnails.keyframePoster?.url))
                        }
                    }
                    "tv3" -> {
                        // Broadcast date as local Spanish time, duration as HH:mm:ss
                        val data = gson.fromJson(body, StructureTV3::class.java)
                        data.children.orEmpty().flatMap { it.finalProps?.items.orEmpty() }.forEach { item ->
                            item.videos.orEmpty().forEach { video ->
                                val start = parseLocal(item.airDate ?: video.publicationDate ?: "")
                                // "01:02:03" gives 3723 seconds and "45:10" gives 2710. A zero
                                // duration leaves the end at 0.
                                val duration = (video.duration ?: "").split(":").fold(0L) { acc, part -> acc * 60 + (part.toLongOrNull() ?: 0L) }
                                items.add(event(video.id.toString(), start, if (duration > 0) start + duration else 0L,
                                    item.title ?: video.title, item.entryDetail,
                                    video.images.orEmpty().firstOrNull { !it.text.isNullOrEmpty() }?.text))
                            }
                        }
                    }
                    "etb" -> {
                        // ISO dates; only items with catch-up and a media id can be played
                        val data: List<EpgItem> = gson.fromJson(body, CatchupListTypeToken().type)
                        data.filter { it.isCatchupEnabled && it.mediaId != null }
                            .forEach {
                                // "+00:00" is rewritten to the "Z" form before Instant.parse. Any
                                // other offset throws and ends this body.
                                val end = it.endDate?.let { date -> Instant.parse(date.replace("+00:00", "Z")).epochSecond } ?: 0L
                                items.add(event(it.mediaId.toString(), Instant.parse(it.startDate.replace("+00:00", "Z")).epochSecond,
                                    end, it.subtitle?.let { sub -> "${it.title} - $sub" } ?: it.title, it.description,
                                    it.thumbnail ?: it.thumbnailSerie))
                            }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Only what has already started, within the seven days; a reference is listed once
        return items.filter { (it.startTime ?: 0L) in from..now }.distinctBy { it.reference }
            .sortedWith(CatchupKeyComparatorM())
    }

    /**
     * One body per day of the window when the address holds "$fecha", or one body otherwise. A
     * day that fails is skipped.
     */
    private fun fetchDays(client: OkHttpClient, address: String): List<String> {
        val days = if (address.contains("\$fecha")) {
            // Locale.US keeps the date digits ASCII in the address.
            val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            (0 until DAYS).map { back ->
                val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -back) }
                address.replace("\$fecha", format.format(day.time))
            }
        } else {
            listOf(address)
        }
        return days.mapNotNull { url ->
            try {
                val request = Request.Builder().url(url).header("user-agent", AppState.userAgent).build()
                val response = client.newCall(request).execute()
                // A failed status gives null, and mapNotNull drops that day.
                if (response.isSuccessful) response.body.string() else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /** "dd/MM/yyyy HH:mm:ss" in Spanish time to epoch seconds; 0 when it cannot be read. */
    private fun parseLocal(text: String): Long {
        return try {
            val format = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US)
            // Reading through Europe/Madrid applies that zone's daylight-saving rules to the
            // times.
            format.timeZone = TimeZone.getTimeZone("Europe/Madrid")
            (format.parse(text)?.time ?: 0L) / 1000
        } catch (e: Exception) {
            0L
        }
    }
}
