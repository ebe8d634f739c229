/*
 * Fills the detail screen for a Serie. On the IO dispatcher it fetches extra metadata from the URL
 * templates of the fragment's u7dChannel, picking the request and JSON shape by u7dType, and
 * writes description, logos, premium flag, seasons or video ref into the Serie. Back on the
 * calling dispatcher it binds title, description, caption and logo. It then either shows play
 * controls for a video or picks a season and calls loadChapters. Network and parse failures are
 * swallowed, so the screen renders from whatever the Serie already holds.
 */
package com.tv.tdtspain.vod.series

import android.view.View
import coil.imageLoader
import coil.request.ImageRequest
import com.google.gson.Gson
import com.tv.tdtspain.R
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.vod.StreamResolver
import app.catalog.AppState
import app.catalog.Serie
import java.net.URL
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Must run in a coroutine whose dispatcher may touch views, because everything after the
 * withContext block runs back on it and updates the fragment's widgets.
 */
internal suspend fun SeriesChaptersFragment.loadSerie(serie: Serie) {
    // The flag stays true for the whole load, including the visibility and focus changes below,
    // and is reset on the final line.
    AppState.ignoreFocusEvents = true
    // The season button starts hidden and is shown again only when a non-video serie ends up with
    // more than one season.
    btntemporadas.visibility = View.GONE

    // All reads below are blocking calls, so they run off the caller's thread; the branches only
    // change the Serie, and views are touched after this block returns.
    withContext(Dispatchers.IO) {
        val channel = u7dChannel
        val ctx = requireContext()
        if (channel.u7dType == "rtve") {
            val detailTemplate = channel.u7dDetalle ?: ""
            if (detailTemplate.isNotEmpty()) {
                // Every branch replaces the literal placeholder $idserie with the serie ref, or
                // with nothing when ref is null; a template "a/$idserie/b" with ref "123" gives
                // "a/123/b".
                val detailUrl = detailTemplate.replace("\$idserie", (serie.ref ?: ""))
                try {
                    val responseDet = URL(detailUrl).readText()
                    val detail =
                        Gson().fromJson(responseDet, SeriesDetailResponse::class.java)
                    val detailItem: SeriesDetailItem =
                        detail.page.items[0]
                    serie.longDescripcion = AppUtils.stripHtml(detailItem.longDescription)
                } catch (_: Exception) {
                }

            }
        }

        if (channel.u7dType == "a3media") {
            val detailTemplate = channel.u7dDetalle ?: ""
            if (detailTemplate.isNotEmpty()) {
                val detailUrl = detailTemplate.replace("\$idserie", (serie.ref ?: ""))
                try {
                    val responseDet = URL(detailUrl).readText()
                    val dataDmaxdet =
                        Gson().fromJson(
                            responseDet,
                            SeriedetalleA3Media::class.java
                        )
                    serie.longDescripcion = dataDmaxdet.description
                    // A missing premium field comes back as null and counts as not premium; this
                    // code only ever sets the premium mark, never clears it.
                    val premium = dataDmaxdet.premium ?: false
                    if (premium) {
                        serie.markPremium()
                    }
                } catch (_: Exception) {
                }
            }
        }

        // Both type values share one flow and differ only in the domain sent as origin and
        // referer.
        if (channel.u7dType == "agalega" || channel.u7dType == "xavarin") {
            val detailTemplate = channel.u7dDetalle ?: ""
            val seasonsTemplate = channel.u7dTemporadas ?: ""
            if (detailTemplate.isNotEmpty()) {
                val idSerie = serie.ref ?: ""
                val detailUrl = detailTemplate.replace("\$idserie", idSerie)
                // An empty seasons template stays empty after replacement, which later skips the
                // seasons request.
                val temporadasUrl = seasonsTemplate.replace("\$idserie", idSerie)
                val type = channel.u7dType
                try {
                    // Llamada al endpoint de Galega
                    val parser = Gson()
                    val client = OkHttpClient()
                    // "xavarin" selects the first domain; the other type value in this branch uses
                    // the second.
                    val domain = if (type == "xavarin") "www.xabarin.gal" else "www.agalega.gal"
                    // One token is fetched per load and reused for both the detail and the seasons
                    // request.
                    val token = StreamResolver.fetchGalegaToken(ctx, type)
                    val reqDet = Request.Builder().apply {
                        url(detailUrl)
                        header("authorization", "jwtok $token")
                        header("origin", "https://$domain")
                        header("referer", "https://$domain/")
                        header("accept-language", "gl")
                        header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                    }.build()
                    // execute() blocks on this IO thread; a failure here or in parsing jumps to
                    // the catch and leaves the Serie as it was before this branch.
                    val bodyStr = client.newCall(reqDet).execute().body.string()
                    val data = parser.fromJson(
                        bodyStr,
                        AgalegaContentItem::class.java
                    )

                    // HD logo source depends on esvideo: background for series, image for videos;
                    // the two never both apply.
                    if (!data.background.isNullOrEmpty() && !serie.esvideo) {
                        serie.logoHorizontalHD = data.background
                    }
                    // Descripción
                    if (!data.description.isNullOrEmpty()) {
                        serie.longDescripcion = data.description
                    }
                    // Imagen horizontal si es vídeo
                    if (!data.image.isNullOrEmpty() && serie.esvideo) {
                        serie.logoHorizontalHD = data.image
                    }
                    // SD fallback
                    if (serie.logoHorizontalSD.isNullOrEmpty()) {
                        // HD is copied into SD only when SD is null or empty, so for a video SD
                        // gets the image just set; if HD is also unset, SD receives that same null
                        // or empty value.
                        serie.logoHorizontalSD = serie.logoHorizontalHD
                    }
                    // Temporadas
                    if (temporadasUrl.isNotEmpty()) {
                        val reqTemp = Request.Builder().apply {
                            url(temporadasUrl)
                            header("authorization", "jwtok $token")
                            header("origin", "https://$domain")
                            header("referer", "https://$domain/")
                            header("accept-language", "gl")
                            header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                        }.build()
                        // This request runs after the detail fields are written, so a failure here
                        // keeps the new description and logos. The old season map also stays
                        // untouched, because clearing happens only after parsing succeeds.
                        val bodyTemp = client.newCall(reqTemp).execute().body.string()
                        val temporadas = parser.fromJson(
                            bodyTemp,
                            ContentResponseagalega::class.java
                        )

                        // An existing map is cleared in place rather than replaced, so any holder
                        // of that same instance sees the new seasons; a fresh map is a
                        // LinkedHashMap, so iteration follows the server's order.
                        if (serie.temporadas != null) {
                            (serie.temporadas as MutableMap<String, String>).clear()
                        } else {
                            serie.temporadas = LinkedHashMap()
                        }
                        if (temporadas.results.isNotEmpty()) {
                            // Each result maps its name to its id as text, e.g. name "T1" with id
                            // 10 becomes "T1" -> "10"; the season choice further down matches
                            // against either side.
                            for (t in temporadas.results) {
                                // Duplicate season names overwrite earlier entries while keeping
                                // their original position.
                                (serie.temporadas as MutableMap<String, String>).put(
                                    t.name,
                                    t.id.toString()
                                )
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }

        // Same flow as the previous branch, but with a fixed domain, a different token call and no
        // accept-language header.
        if (channel.u7dType == "canalsur") {
            val detailTemplate = channel.u7dDetalle ?: ""
            val seasonsTemplate = channel.u7dTemporadas ?: ""
            if (detailTemplate.isNotEmpty()) {
                val idSerie = serie.ref ?: ""
                val detailUrl = detailTemplate.replace("\$idserie", idSerie)
                val temporadasUrl = seasonsTemplate.replace("\$idserie", idSerie)
                val type = channel.u7dType
                try {
                    val parser = Gson()
                    val client = OkHttpClient()
                    val token = StreamResolver.fetchCanalsurToken(ctx, type)

                    val reqDet = Request.Builder().apply {
                        url(detailUrl)
                        header("authorization", "jwtok $token")
                        header("origin", "https://www.canalsurmas.es")
                        header("referer", "https://www.canalsurmas.es/")
                        header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                    }.build()
                    val bodyStr = client.newCall(reqDet).execute().body.string()
                    val data = parser.fromJson(
                        bodyStr,
                        CanalsurContentItem::class.java
                    )

                    if (!data.background.isNullOrEmpty() && !serie.esvideo) {
                        serie.logoHorizontalHD = data.background
                    }
                    if (!data.description.isNullOrEmpty()) {
                        serie.longDescripcion = data.description
                    }
                    if (!data.image.isNullOrEmpty() && serie.esvideo) {
                        serie.logoHorizontalHD = data.image
                    }
                    if (serie.logoHorizontalSD.isNullOrEmpty()) {
                        serie.logoHorizontalSD = serie.logoHorizontalHD
                    }
                    if (temporadasUrl.isNotEmpty()) {
                        val reqTemp = Request.Builder().apply {
                            url(temporadasUrl)
                            header("authorization", "jwtok $token")
                            header("origin", "https://www.canalsurmas.es")
                            header("referer", "https://www.canalsurmas.es/")
                            header("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                        }.build()
                        val bodyTemp = client.newCall(reqTemp).execute().body.string()
                        val temporadas = parser.fromJson(
                            bodyTemp,
                            ContentResponseCanalsur::class.java
                        )

                        if (serie.temporadas != null) {
                            (serie.temporadas as MutableMap<String, String>).clear()
                        } else {
                            serie.temporadas = LinkedHashMap()
                        }
                        if (temporadas.results.isNotEmpty()) {
                            for (t in temporadas.results) {
                                (serie.temporadas as MutableMap<String, String>).put(
                                    t.name,
                                    t.id.toString()
                                )
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }

        if (channel.u7dType == "etb") {
            val detailTemplate = channel.u7dDetalle ?: ""
            if (detailTemplate.isNotEmpty()) {
                val detailUrl = detailTemplate.replace("\$idserie", (serie.ref ?: ""))
                try {
                    val responseDet = URL(detailUrl).readText()
                    val etbData = Gson().fromJson(responseDet, PlaylistResponseETB::class.java)
                    // Only a non-empty descGroup replaces the description; an empty one keeps what
                    // the Serie already had.
                    if (etbData.descGroup.isNotEmpty()) {
                        serie.longDescripcion = etbData.descGroup;
                    }
                    // num == 1 turns the serie into a single video: ref is replaced by the first
                    // clip's value, or "" with duration 0 when there are no clips.
                    if (etbData.num == 1) {
                        serie.markAsVideo()
                        serie.ref = etbData.webMedia.firstOrNull()?.id ?: ""
                        serie.duracion = etbData.webMedia.firstOrNull()?.length ?: 0L
                    }
                } catch (_: Exception) {
                }
            }
        }

    }

    // Runs back on the calling dispatcher once every fetch above has finished or failed.
    titleView.text = serie.titulo
    descriptionView.text = serie.longDescripcion
    // An empty caption hides its view entirely instead of showing blank text.
    if (serie.caption.isEmpty()) {
        textocaptionserie.visibility = View.GONE
    } else {
        textocaptionserie.visibility = View.VISIBLE
        textocaptionserie.text = serie.caption
    }

    // The logo that is shown (horizontal or vertical) is the one checked.
    val img = if (serie.horizontal) serie.logoHorizontalHD else serie.logoVerticalHD
    // The same drawable, chosen by orientation, serves as both placeholder and error image; the
    // request loads asynchronously into the view through the context's Coil ImageLoader.
    if (!img.isNullOrEmpty()) {
        val placeholderResId =
            if (serie.horizontal) R.drawable.tv_banner else R.drawable.tv_banner_vertical
        val context = imagendeseriecapitulos.context
        val request = ImageRequest.Builder(context)
            .data(img)
            .placeholder(placeholderResId)
            .error(placeholderResId)
            .target(imagendeseriecapitulos)
            .build()
        context.imageLoader.enqueue(request)
    } else {
        // No request is made in this case, so any image left from an earlier load is cleared here.
        imagendeseriecapitulos.setImageDrawable(null)
    }

    // loaded mirrors esvideo: true for a single video and false for a series.
    loaded = serie.esvideo

    // A single video skips the chapter list: the list and back button are hidden, buildInfoText
    // fills the info line, and focus moves to play.
    if (serie.esvideo) {
        recyclerViewcapitulosList.visibility = View.GONE
        backButton.visibility = View.GONE
        layoutcontroles.visibility = View.VISIBLE
        textoposicionserie.text = buildInfoText()
        btnPlay.visibility = View.VISIBLE
        textoposicionserie.visibility = View.VISIBLE
        btnPlay.requestFocus()
    } else {
        recyclerViewcapitulosList.visibility = View.VISIBLE
        backButton.visibility = View.VISIBLE
        layoutcontroles.visibility = View.GONE

        // Reset before the choice below, so a serie with zero or one season passes an empty season
        // to loadChapters and keeps the season button hidden.
        selectedSeason = ""

        if (!serie.temporadas.isNullOrEmpty() && (serie.temporadas?.size ?: 0) > 1) {
            val lastTemp = serie.lastTemporadaU7dRef ?: ""

            // With seasons {"T1"->"10","T2"->"20"}: an empty lastTemporadaU7dRef picks "T1", the
            // first in map order. "T2" matches a key and is kept. "20" matches a value and maps
            // back to "T2". "T9" matches neither and gives "".
            selectedSeason = when {
                lastTemp.isEmpty() -> serie.temporadas?.entries?.firstOrNull()?.key.toString()
                serie.temporadas?.containsKey(lastTemp) == true -> lastTemp
                serie.temporadas?.containsValue(serie.lastTemporadaU7dRef) == true -> serie.temporadas?.entries?.find { it.value == serie.lastTemporadaU7dRef }?.key ?: ""
                else -> ""
            }

            // The button shows the chosen season name, which is empty when the stored ref matched
            // neither a name nor an id.
            btntemporadas.text = selectedSeason
            btntemporadas.visibility = View.VISIBLE
        }

        // Called for every non-video serie, with "" when no season was chosen.
        loadChapters(serie, selectedSeason)
    }

    // Focus handling resumes only after every view and focus change above is done.
    AppState.ignoreFocusEvents = false
}
