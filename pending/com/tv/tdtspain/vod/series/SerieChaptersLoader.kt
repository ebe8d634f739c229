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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs on the caller's (main) context: network work is confined to the IO block, and views are
 * only touched before and after it.
 */
internal suspend fun SeriesChaptersFragment.loadSerie(serie: Serie) {
    // Raised for the whole load and lowered again at the end; if anything below throws, it stays
    // true.
    AppState.notificationsEnabled = true
    btntemporadas.visibility = View.GONE

    // Each branch matches one u7dType value, so at most one provider runs; each swallows its own
    // errors and keeps whatever fields the serie already had.
    withContext(Dispatchers.IO) {
        val chNow = u7dChannel
        val ctx = requireContext()
        if (chNow.u7dType == "rtve") {
            val dT = chNow.u7dDetalle ?: ""
            if (dT.isNotEmpty()) {
                // "$idserie" is a literal placeholder in the configured URL template; a null ref
                // turns it into an empty string.
                val tempdet = dT.replace("\$idserie", (serie.ref ?: ""))
                try {
                    val responseDet = URL(tempdet).readText()
                    val dataDmaxdet =
                        Gson().fromJson(responseDet, SeriesDetailResponse::class.java)
                    val sd: SerieEntry =
                        dataDmaxdet.page.items()[0]
                    serie.longDescripcion = AppUtils.stripHtml(sd.longDescription)
                } catch (_: Exception) {
                }

            }
        }

        if (chNow.u7dType == "a3media") {
            val dT = chNow.u7dDetalle ?: ""
            if (dT.isNotEmpty()) {
                val tempdet = dT.replace("\$idserie", (serie.ref ?: ""))
                try {
                    val responseDet = URL(tempdet).readText()
                    val dataDmaxdet =
                        Gson().fromJson(
                            responseDet,
                            A3MediaResponse::class.java
                        )
                    serie.longDescripcion = dataDmaxdet.a()
                    // A null premium flag counts as not premium; the flag is only ever set here,
                    // never cleared.
                    val premium = dataDmaxdet.b() ?: false
                    if (premium) {
                        serie.markPremium()
                    }
                } catch (_: Exception) {
                }
            }
        }

        if (chNow.u7dType == "agalega" || chNow.u7dType == "xavarin") {
            val dT = chNow.u7dDetalle ?: ""
            val dTem = chNow.u7dTemporadas ?: ""
            if (dT.isNotEmpty()) {
                val idSerie = serie.ref ?: ""
                val tempdet = dT.replace("\$idserie", idSerie)
                val temporadasUrl = dTem.replace("\$idserie", idSerie)
                val type = chNow.u7dType
                try {
                    // Llamada al endpoint de Galega
                    val parser = Gson()
                    val client = na.m0_2()
                    // Origin and referer must match the xavarin/agalega site the token was fetched
                    // for.
                    val domain = if (type == "xavarin") "www.xabarin.gal" else "www.agalega.gal"
                    val token = StreamResolver.fetchGalegaToken(ctx, type)
                    val reqDet = na.q0_2(na.p0_2().apply {
                        e(tempdet)
                        c("authorization", "jwtok $token")
                        c("origin", "https://$domain")
                        c("referer", "https://$domain/")
                        c("accept-language", "gl")
                        c("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                    })
                    val bodyStr = client.a(reqDet).e().t.string()
                    val data = parser.fromJson(
                        bodyStr,
                        AgalegaItemResponse::class.java
                    )

                    // HD logo source depends on esvideo: g() for series, a() for single videos;
                    // the two never both apply.
                    if (!data.g().isNullOrEmpty() && !serie.esvideo) {
                        serie.logoHorizontalHD = data.g()
                    }
                    // Descripción
                    if (!data.b().isNullOrEmpty()) {
                        serie.longDescripcion = data.b()
                    }
                    // Imagen horizontal si es vídeo
                    if (!data.a().isNullOrEmpty() && serie.esvideo) {
                        serie.logoHorizontalHD = data.a()
                    }
                    // SD fallback
                    if (serie.logoHorizontalSD.isNullOrEmpty()) {
                        serie.logoHorizontalSD = serie.logoHorizontalHD
                    }
                    // Temporadas
                    if (temporadasUrl.isNotEmpty()) {
                        val reqTemp = na.q0_2(na.p0_2().apply {
                            e(temporadasUrl)
                            c("authorization", "jwtok $token")
                            c("origin", "https://$domain")
                            c("referer", "https://$domain/")
                            c("accept-language", "gl")
                            c("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                        })
                        val bodyTemp = client.a(reqTemp).e().t.string()
                        val temporadas = parser.fromJson(
                            bodyTemp,
                            AgalegaListResponse::class.java
                        )

                        // Reuse and clear the existing map rather than replacing it; LinkedHashMap
                        // keeps the server's season order, which the first-season default below
                        // relies on.
                        if (serie.temporadas != null) {
                            serie.temporadas?.clear()
                        } else {
                            serie.temporadas = LinkedHashMap()
                        }
                        if (temporadas.b().isNotEmpty()) {
                            for (t in temporadas.b()) {
                                // Duplicate keys from h() overwrite earlier entries while keeping
                                // their original position.
                                serie.temporadas?.put(
                                    t.h(),
                                    t.d().toString()
                                )
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }

        if (chNow.u7dType == "canalsur") {
            val dT = chNow.u7dDetalle ?: ""
            val dTem = chNow.u7dTemporadas ?: ""
            if (dT.isNotEmpty()) {
                val idSerie = serie.ref ?: ""
                val tempdet = dT.replace("\$idserie", idSerie)
                val temporadasUrl = dTem.replace("\$idserie", idSerie)
                val type = chNow.u7dType
                try {
                    val parser = Gson()
                    val client = na.m0_2()
                    // Token request runs once and is reused for both the detail and the seasons
                    // calls.
                    val token = StreamResolver.fetchCanalsurToken(ctx, type)

                    val reqDet = na.q0_2(na.p0_2().apply {
                        e(tempdet)
                        c("authorization", "jwtok $token")
                        c("origin", "https://www.canalsurmas.es")
                        c("referer", "https://www.canalsurmas.es/")
                        c("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                    })
                    val bodyStr = client.a(reqDet).e().t.string()
                    val data = parser.fromJson(
                        bodyStr,
                        CanalsurItemResponse::class.java
                    )

                    if (!data.g().isNullOrEmpty() && !serie.esvideo) {
                        serie.logoHorizontalHD = data.g()
                    }
                    if (!data.b().isNullOrEmpty()) {
                        serie.longDescripcion = data.b()
                    }
                    if (!data.a().isNullOrEmpty() && serie.esvideo) {
                        serie.logoHorizontalHD = data.a()
                    }
                    if (serie.logoHorizontalSD.isNullOrEmpty()) {
                        serie.logoHorizontalSD = serie.logoHorizontalHD
                    }
                    if (temporadasUrl.isNotEmpty()) {
                        val reqTemp = na.q0_2(na.p0_2().apply {
                            e(temporadasUrl)
                            c("authorization", "jwtok $token")
                            c("origin", "https://www.canalsurmas.es")
                            c("referer", "https://www.canalsurmas.es/")
                            c("user-agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/140.0.0.0 Safari/537.36")
                        })
                        val bodyTemp = client.a(reqTemp).e().t.string()
                        val temporadas = parser.fromJson(
                            bodyTemp,
                            CanalsurListResponse::class.java
                        )

                        if (serie.temporadas != null) {
                            serie.temporadas?.clear()
                        } else {
                            serie.temporadas = LinkedHashMap()
                        }
                        if (temporadas.b().isNotEmpty()) {
                            for (t in temporadas.b()) {
                                serie.temporadas?.put(
                                    t.h(),
                                    t.d().toString()
                                )
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            }
        }

        if (chNow.u7dType == "etb") {
            val dT = chNow.u7dDetalle ?: ""
            if (dT.isNotEmpty()) {
                val tempDet = dT.replace("\$idserie", (serie.ref ?: ""))
                try {
                    val responseDet = URL(tempDet).readText()
                    val etbData = Gson().fromJson(responseDet, EtbResponse::class.java)
                    if (etbData.a().isNotEmpty()) {
                        serie.longDescripcion = etbData.a();
                    }
                    // b() == 1 turns the serie into a single video: ref is replaced by the first
                    // clip's value, or "" with duration 0 when there are no clips.
                    if (etbData.b() == 1) {
                        serie.markAsVideo()
                        serie.ref = etbData.c().firstOrNull()?.b() ?: ""
                        serie.duracion = etbData.c().firstOrNull()?.c() ?: 0L
                    }
                } catch (_: Exception) {
                }
            }
        }

    }

    textoseriecapitulos.text = serie.titulo
    textodescripcioncapitulos.text = serie.longDescripcion
    if (serie.caption.isEmpty()) {
        textocaptionserie.visibility = View.GONE
    } else {
        textocaptionserie.visibility = View.VISIBLE
        textocaptionserie.text = serie.caption
    }

    // The check is on the vertical logo even when the horizontal one is shown; a horizontal serie
    // with only a horizontal logo gets no image.
    if (!serie.logoVerticalHD.isNullOrEmpty()) {
        val img = if (serie.horizontal) serie.logoHorizontalHD else serie.logoVerticalHD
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
        imagendeseriecapitulos.setImageDrawable(null)
    }

    // Videos count as loaded at once; series are loaded by loadChapters.
    loaded = serie.esvideo

    if (serie.esvideo) {
        recyclerViewcapitulosList.visibility = View.GONE
        btnvolver.visibility = View.GONE
        layoutcontroles.visibility = View.VISIBLE
        textoposicionserie.text = buildInfoText()
        btnPlay.visibility = View.VISIBLE
        textoposicionserie.visibility = View.VISIBLE
        btnPlay.requestFocus()
    } else {
        recyclerViewcapitulosList.visibility = View.VISIBLE
        btnvolver.visibility = View.VISIBLE
        layoutcontroles.visibility = View.GONE

        // Reset so a previous serie's season never leaks into this one; an empty code is passed on
        // when there is at most one season.
        seasonCode = ""

        // The season button is shown only with two or more seasons.
        if (!serie.temporadas.isNullOrEmpty() && (serie.temporadas?.size ?: 0) > 1) {
            val lastTemp = serie.lastTemporadaU7dRef ?: ""

            seasonCode = when {
                // No remembered season: default to the first key in insertion order, e.g.
                // {"T1"->"10","T2"->"11"} gives "T1".
                lastTemp.isEmpty() -> serie.temporadas?.entries?.firstOrNull()?.key.toString()
                serie.temporadas?.containsKey(lastTemp) == true -> lastTemp
                // The remembered value may be a season value rather than a key; for "11" in the
                // example above this resolves to "T2". Unmatched values yield "".
                serie.temporadas?.containsValue(serie.lastTemporadaU7dRef) == true -> serie.temporadas?.entries?.find { it.value == serie.lastTemporadaU7dRef }?.key ?: ""
                else -> ""
            }

            btntemporadas.text = seasonCode
            btntemporadas.visibility = View.VISIBLE
        }

        loadChapters(serie, seasonCode)
    }

    AppState.notificationsEnabled = false
}
