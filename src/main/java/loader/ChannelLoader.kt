package loader

import android.content.Context
import app.catalog.AppState
import app.catalog.Serie
import app.catalog.U7dChannel
import com.google.gson.Gson
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.vod.StreamResolver
import com.tv.tdtspain.vod.series.ApiResponseSeriesRTVE
import com.tv.tdtspain.vod.series.ContentResponseCanalsur
import com.tv.tdtspain.vod.series.ContentResponseagalega
import com.tv.tdtspain.vod.series.ImageA3Media
import com.tv.tdtspain.vod.series.ImageETB
import com.tv.tdtspain.vod.series.ImatgesSeriesTV3
import com.tv.tdtspain.vod.series.ResponseDataTV3
import com.tv.tdtspain.vod.series.RootResponseETB
import com.tv.tdtspain.vod.series.RootResponseRTPA
import com.tv.tdtspain.vod.series.SeriesResponseA3Media
import com.tv.tdtspain.vod.series.ShowCategoryPageDmax
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Series catalogue of a VOD broadcaster. The channel's series configuration gives the provider in
 * u7dType and the catalogue address in u7dserie. When the address holds "$page" it is asked page
 * by page (RTVE from 1, A3Media from 0) until the last page; Agalega and Canal Sur follow the
 * "next" address of each page.
 */
object ChannelLoader {

    /**
     * The series of the channel, each stamped with the channel (channelId = configuration key,
     * idChannel = live channel) and its provider. A provider without a catalogue gives an empty
     * list; a page that fails ends the listing with what was read so far.
     */
    fun loadItems(u7dChannel: U7dChannel, context: Context): List<Serie> {
        val address = u7dChannel.u7dserie ?: ""
        // No address means no request at all.
        if (address.isEmpty()) return emptyList()
        val gson = Gson()
        val client = OkHttpClient()
        val series = ArrayList<Serie>()

        // ref starts equal to id; etb and marca replace it. Each HD image falls back to the SD
        // one.
        fun serie(id: String, title: String?, description: String?, vertical: String?, verticalHD: String?,
                  horizontal: String?, horizontalHD: String?, horizontalBanner: Boolean) =
            Serie(
                id = id,
                ref = id,
                titulo = title ?: "",
                descripcion = description ?: "",
                logoVerticalSD = vertical ?: "",
                logoVerticalHD = verticalHD ?: vertical ?: "",
                logoHorizontalSD = horizontal ?: "",
                logoHorizontalHD = horizontalHD ?: horizontal ?: "",
                horizontal = horizontalBanner,
                channelId = u7dChannel.id,
                idChannel = u7dChannel.idChannel,
                u7dType = u7dChannel.u7dType
            )

        // Any exception ends the listing, but the series already added are still returned.
        try {
            when (u7dChannel.u7dType) {
                "rtve" -> {
                    // Pages from 1; every page tells how many there are
                    var page = 1
                    do {
                        // Without "$page" the address is asked once, because the loop condition
                        // then fails.
                        val body = get(client, address.replace("\$page", page.toString()))
                        val data = gson.fromJson(body, ApiResponseSeriesRTVE::class.java)
                        // Reset on every page; a page without items keeps it at 1, which ends the
                        // loop after page 1.
                        var totalPages = 1
                        data.page.items.orEmpty().forEach { item ->
                            totalPages = item.totalPages
                            item.collectionItems.orEmpty().forEach {
                                // Empty HD image strings count as missing, so the SD image is used
                                // in their place.
                                series.add(serie(it.id, it.name, AppUtils.stripHtml(it.description ?: ""),
                                    it.imgPoster, it.imgPoster2?.ifEmpty { null }, it.imageSEO,
                                    it.imgBackground?.ifEmpty { null }, false))
                            }
                        }
                        page++
                    } while (address.contains("\$page") && page <= totalPages)
                }
                "a3media" -> {
                    // Pages from 0 until the page info says it is the last one
                    var page = 0
                    do {
                        val body = get(client, address.replace("\$page", page.toString()), a3mediaHeaders())
                        val data = gson.fromJson(body, SeriesResponseA3Media::class.java)
                        data.itemRows.orEmpty().forEach {
                            // contentId first, then formatId; with neither the id is empty.
                            val id = it.contentId ?: it.formatId ?: ""
                            series.add(serie(id, it.title, it.description,
                                a3mediaVertical(it.image), null, a3mediaHorizontal(it.image), null, false))
                        }
                        page++
                        val more = data.pageInfo?.let { info -> info.hasNext ?: (info.last == false) } ?: false
                    } while (address.contains("\$page") && more && data.itemRows.orEmpty().isNotEmpty())
                }
                "tv3" -> {
                    val data = gson.fromJson(get(client, address), ResponseDataTV3::class.java)
                    data.response.items.item.orEmpty().forEach {
                        val vertical = tv3Image(it.imatges, true)
                        // The horizontal flag is set only when no vertical image was found.
                        series.add(serie(it.id.toString(), it.titol, it.entradeta ?: it.entradetapromo,
                            vertical, null, tv3Image(it.imatges, false), null, vertical == null))
                    }
                }
                "rtpa" -> {
                    // Each VOD entry is a list of programmes
                    val data = gson.fromJson(get(client, address), RootResponseRTPA::class.java)
                    data.vod.orEmpty().flatten().forEach {
                        // Only a horizontal image and an empty description are available here.
                        series.add(serie(it.idPrograma, it.nombrePrograma, "", null, null, it.urlImagen, null, true))
                    }
                }
                "etb" -> {
                    // A programme is opened by its first playlist
                    val data = gson.fromJson(get(client, address), RootResponseETB::class.java)
                    data.webGroup.orEmpty().forEach { group ->
                        val images = group.images.orEmpty().sortedBy { it.orden }
                        val item = serie(group.idWebGroup.toString(), group.nombreGroup, group.shortDesc,
                            etbImage(images, true), null, etbImage(images, false), null, etbImage(images, true) == null)
                        // A group with no playlist gets an empty ref.
                        item.ref = group.webPlaylist.orEmpty().firstOrNull()?.id?.toString() ?: ""
                        series.add(item)
                    }
                }
                "marca" -> {
                    // The show is opened by its page slug
                    val data = gson.fromJson(get(client, address), ShowCategoryPageDmax::class.java)
                    data.blocks.orEmpty().flatMap { it.items.orEmpty() }.forEach {
                        val image = it.metaMedia.orEmpty().firstOrNull()?.media?.url
                        // showId when the attributes carry it, otherwise the item uuid.
                        val item = serie(it.attributes?.showId ?: it.uuid, it.title, it.description, null, null, image, null, true)
                        item.ref = it.slug
                        series.add(item)
                    }
                }
                "agalega", "xavarin", "canalsur" -> {
                    // Paged through "next"; an item with a duration is a single video
                    var next: String? = address
                    // The token is fetched once, before the first page, and sent with every page.
                    val headers = interactvtyHeaders(context, u7dChannel.u7dType)
                    // A null or empty "next" ends the paging.
                    while (!next.isNullOrEmpty()) {
                        val body = get(client, next, headers)
                        // The two responses have different types but share these fields.
                        val items = if (u7dChannel.u7dType == "canalsur") {
                            val data = gson.fromJson(body, ContentResponseCanalsur::class.java)
                            next = data.next
                            data.results.orEmpty().map { InteractvtyItem(it.id, it.name, it.shortDescription ?: it.description, it.image, it.imageTiny, it.duration) }
                        } else {
                            val data = gson.fromJson(body, ContentResponseagalega::class.java)
                            next = data.next
                            data.results.orEmpty().map { InteractvtyItem(it.id, it.name, it.shortDescription ?: it.description, it.image, it.imageTiny, it.duration) }
                        }
                        items.forEach {
                            // The small image is the SD vertical and the full image the HD one.
                            val item = serie(it.id.toString(), it.name, it.description, it.imageTiny ?: it.image, it.image, null, null, false)
                            // A positive duration marks the entry as a single video.
                            if (it.duration > 0) {
                                item.markAsVideo()
                                // Seconds to milliseconds; the Long factor keeps a large Int
                                // duration from overflowing, so 1500 gives 1500000.
                                item.duracion = it.duration * 1000L
                            }
                            series.add(item)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return series
    }

    /** The fields both Galician and Andalusian catalogues share. */
    private class InteractvtyItem(
        val id: Int, val name: String?, val description: String?, val image: String?, val imageTiny: String?, val duration: Int
    )

    /** GET with the app's user agent plus the given headers; a failed status throws. */
    internal fun get(client: OkHttpClient, url: String, headers: Map<String, String> = emptyMap()): String {
        /**
         * header() replaces same-named values, so a "user-agent" in headers overrides the app's
         * one.
         */
        val builder = Request.Builder().url(url).header("user-agent", AppState.userAgent)
        headers.forEach { (name, value) -> builder.header(name, value) }
        val response = client.newCall(builder.build()).execute()
        /**
         * The throw lets loadItems end the listing through its catch.
         */
        if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code} $url")
        return response.body.string()
    }

    /**
     * Atresplayer requests carry the A3PSID session cookie once the user has logged in.
     */
    internal fun a3mediaHeaders(): Map<String, String> {
        val headers = linkedMapOf(
            "origin" to "https://www.atresplayer.com",
            "referer" to "https://www.atresplayer.com/"
        )
        // Without a stored session token no cookie is sent.
        if (AppState.currentToken.isNotEmpty()) {
            headers["cookie"] = AppState.currentToken
        }
        return headers
    }

    /**
     * Agalega/Xabarin and Canal Sur ask for the site's JWT, with origin and referer of the site
     * the token was fetched for.
     */
    internal fun interactvtyHeaders(context: Context, type: String): Map<String, String> {
        // A new token is asked for each listing.
        val token = if (type == "canalsur") StreamResolver.fetchCanalsurToken(context, type) else StreamResolver.fetchGalegaToken(context, type)
        val domain = when (type) {
            "canalsur" -> "www.canalsurmas.es"
            "xavarin" -> "www.xabarin.gal"
            else -> "www.agalega.gal"
        }
        val headers = linkedMapOf(
            "authorization" to "jwtok $token",
            "origin" to "https://$domain",
            "referer" to "https://$domain/"
        )
        if (type != "canalsur") {
            // Only the Galician sites get the Galician language header.
            headers["accept-language"] = "gl"
        }
        return headers
    }

    internal fun a3mediaVertical(image: ImageA3Media?): String? =
        image?.images?.vertical?.path ?: image?.pathVertical

    internal fun a3mediaHorizontal(image: ImageA3Media?): String? =
        image?.images?.horizontal?.path ?: image?.pathHorizontal

    /** First image of the wanted shape, read from its "WIDTHxHEIGHT" size. */
    internal fun tv3Image(images: List<ImatgesSeriesTV3>?, vertical: Boolean): String? =
        images.orEmpty().firstOrNull {
            // "1920x1080" gives [1920, 1080]. A size that is not two numbers matches neither
            // shape.
            val size = (it.mida ?: "").split("x").mapNotNull { part -> part.trim().toIntOrNull() }
            // Vertical means height greater than width, so a square image counts as horizontal.
            size.size == 2 && (size[1] > size[0]) == vertical
        }?.text

    /**
     * A square image counts as horizontal here as well.
     */
    private fun etbImage(images: List<ImageETB>, vertical: Boolean): String? =
        images.firstOrNull { (it.height > it.width) == vertical }?.url
}
