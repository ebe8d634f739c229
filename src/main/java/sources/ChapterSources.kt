package sources

import android.content.Context
import app.catalog.Serie
import app.catalog.U7dChannel
import app.catalog.U7dEvent
import com.google.gson.Gson
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.vod.series.ApiResponseCapitulosRTVE
import com.tv.tdtspain.vod.series.ContentResponseCanalsur
import com.tv.tdtspain.vod.series.ContentResponseagalega
import com.tv.tdtspain.vod.series.PlaylistResponseETB
import com.tv.tdtspain.vod.series.ResponseDataTV3
import com.tv.tdtspain.vod.series.SerieDetallesCapituloDmax
import com.tv.tdtspain.vod.series.SeriesResponseA3Media
import com.tv.tdtspain.vod.series.VodResponseRTPA
import loader.ChannelLoader
import okhttp3.OkHttpClient

/**
 * Chapters of one season of a series, as "serie" events of the channel. The address is the
 * channel's u7ddata with "$idserie" replaced by the series ref and "$idtemporada" by the id of the
 * chosen season (the season key itself when the series has no such key, "" when no season is
 * chosen). A3Media pages through "$page" from 0; Agalega and Canal Sur follow "next". Any failure
 * is thrown to the caller.
 */
fun fetchChapters(channel: U7dChannel, serie: Serie, season: String, context: Context): List<U7dEvent> {
    // An empty season picks the map's "" entry if there is one, else stays "", which the "marca"
    // branch reads as every season.
    val seasonId = serie.temporadas?.get(season) ?: season
    val address = (channel.u7ddata ?: "")
        .replace("\$idserie", serie.ref ?: "")
        .replace("\$idtemporada", seasonId)
    // Empty when u7ddata is null or empty, or is only placeholders whose values are empty; no
    // request is made then.
    if (address.isEmpty()) return emptyList()
    val gson = Gson()
    val client = OkHttpClient()
    val chapters = ArrayList<U7dEvent>()

    // Times are seconds from 0, so endTime is the duration.
    fun chapter(reference: String, title: String?, description: String?, image: String?, seconds: Long, caption: String = "") =
        U7dEvent(
            reference = reference,
            startTime = 0L,
            endTime = seconds,
            title = title ?: "Sin título",
            description = description ?: "Sin descripción",
            horizontalImage = image ?: "",
            caption = caption,
            channelId = channel.idChannel,
            channelName = channel.name,
            serie = serie,
            season = season,
            type = "serie",
            u7dType = channel.u7dType
        )

    // A u7dType not listed here gives an empty list without any request.
    when (channel.u7dType) {
        "rtve" -> {
            // Duration in milliseconds
            val data = gson.fromJson(ChannelLoader.get(client, address), ApiResponseCapitulosRTVE::class.java)
            data.page.items.orEmpty().forEach {
                // Example: 1500000 ms becomes 1500 s; episode 3 gives the caption "Capítulo 3".
                chapters.add(chapter(it.id, it.title ?: it.longTitle, AppUtils.stripHtml(it.shortDescription ?: ""),
                    it.imageSEO, (it.duration ?: 0L) / 1000, it.episode?.let { ep -> "Capítulo $ep" } ?: ""))
            }
        }
        "a3media" -> {
            var page = 0
            do {
                // Without "$page" in the address, the loop stops after one page.
                val body = ChannelLoader.get(client, address.replace("\$page", page.toString()), ChannelLoader.a3mediaHeaders())
                val data = gson.fromJson(body, SeriesResponseA3Media::class.java)
                data.itemRows.orEmpty().forEach {
                    chapters.add(chapter(it.contentId ?: "", it.title, it.description,
                        ChannelLoader.a3mediaHorizontal(it.image), 0L))
                }
                // More pages only when pageInfo says so: hasNext when present, otherwise last
                // explicitly false. No pageInfo, or an empty page, stops the loop.
                page++
                val more = data.pageInfo?.let { info -> info.hasNext ?: (info.last == false) } ?: false
            } while (address.contains("\$page") && more && data.itemRows.orEmpty().isNotEmpty())
        }
        "tv3" -> {
            // Duration as HH:mm:ss
            val data = gson.fromJson(ChannelLoader.get(client, address), ResponseDataTV3::class.java)
            data.response.items.item.orEmpty().forEach {
                // Each part multiplies the total so far by 60: "01:02:03" gives 3723 s and "45:10"
                // gives 2710 s. Unreadable parts and an empty duration count as 0.
                val seconds = (it.durada ?: "").split(":").fold(0L) { acc, part -> acc * 60 + (part.toLongOrNull() ?: 0L) }
                chapters.add(chapter(it.id.toString(), it.titol, it.entradeta,
                    ChannelLoader.tv3Image(it.imatges, false), seconds))
            }
        }
        "rtpa" -> {
            // The VOD address is played as is; the duration is shown as the feed writes it
            val data = gson.fromJson(ChannelLoader.get(client, address), VodResponseRTPA::class.java)
            data.vod.orEmpty().forEach {
                // The reference is the VOD address and the duration goes in the caption, so
                // endTime stays 0.
                chapters.add(chapter(it.urlVod, it.titulo, it.sinopsis, it.urlImagen, 0L, it.duracion ?: ""))
            }
        }
        "etb" -> {
            // LENGTH in milliseconds, as for a single video
            val data = gson.fromJson(ChannelLoader.get(client, address), PlaylistResponseETB::class.java)
            data.webMedia.orEmpty().forEach {
                // Every chapter gets the playlist's descGroup as its description.
                chapters.add(chapter(it.id, it.chapterEs, data.descGroup, it.stillUrl ?: it.thumbnailUrl, it.length / 1000))
            }
        }
        "marca" -> {
            // Videos of every block of the show page; a chosen season keeps only its videos
            val data = gson.fromJson(ChannelLoader.get(client, address), SerieDetallesCapituloDmax::class.java)
            // List and single-video slots are merged, and the season is compared as text, so
            // seasonId "2" matches seasonNumber 2. distinctBy keeps the first of each id, and all
            // videos without an id collapse into one.
            data.blocks.orEmpty()
                .flatMap { block -> block.itemsVideoList.orEmpty() + listOfNotNull(block.itemVideo) }
                .filter { seasonId.isEmpty() || it.seasonNumber?.toString() == seasonId }
                .distinctBy { it.id }
                .forEach {
                    // The feed's own title is not read: the chapter is named by season and episode
                    val title = listOfNotNull(it.seasonNumber?.let { n -> "T$n" }, it.episodeNumber?.let { n -> "E$n" })
                        .joinToString(" ").ifEmpty { null }
                    // With neither number, the title is null and the chapter reads "Sin título".
                    chapters.add(chapter(it.id ?: "", title, it.description, it.poster?.url, (it.videoDuration ?: 0L) / 1000))
                }
        }
        "agalega", "xavarin", "canalsur" -> {
            // Duration in seconds
            var next: String? = address
            // Built once and sent with every page.
            val headers = ChannelLoader.interactvtyHeaders(context, channel.u7dType)
            while (!next.isNullOrEmpty()) {
                val body = ChannelLoader.get(client, next, headers)
                // xavarin is read with the agalega response type.
                if (channel.u7dType == "canalsur") {
                    val data = gson.fromJson(body, ContentResponseCanalsur::class.java)
                    next = data.next
                    data.results.orEmpty().forEach {
                        chapters.add(chapter(it.id.toString(), it.name, it.shortDescription ?: it.description,
                            it.background ?: it.image, it.duration.toLong()))
                    }
                } else {
                    val data = gson.fromJson(body, ContentResponseagalega::class.java)
                    next = data.next
                    data.results.orEmpty().forEach {
                        chapters.add(chapter(it.id.toString(), it.name, it.shortDescription ?: it.description,
                            it.background ?: it.image, it.duration.toLong()))
                    }
                }
            }
        }
    }
    return chapters
}
