/*
 * Resolves playable stream details for catch-up events. It parses an XML video descriptor into a
 * StreamInfinity, gets and caches JWT access tokens for two regional sites, and sends each event
 * to a provider-specific fetcher or loader based on its u7dType string. resolveStream is the entry
 * point: for most providers it builds an OkHttpClient, a Gson and a PlaybackConfig holding
 * Origin/Referer/User-Agent headers, then runs the fetcher on Dispatchers.IO with the Channel
 * passed along. The token methods read and mutate the shared galegaTokens and canalsurTokens maps
 * from AppState and persist them as JSON preferences. They make blocking OkHttp calls, so callers
 * must run them off the main thread.
 */
package com.tv.tdtspain.vod

import android.content.Context
import android.util.Log
import app.catalog.AppState.galegaTokens
import app.catalog.AppState.canalsurTokens
import app.catalog.AppState.userAgent
import app.catalog.Channel
import app.catalog.DataToken
import app.catalog.PlaybackConfig
import app.catalog.StreamInfinity
import app.catalog.U7dEvent
import com.google.gson.Gson
import com.tv.tdtspain.utilidades.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.xml.sax.SAXException
import java.io.ByteArrayInputStream
import java.io.IOException
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException

/**
 * Holds no state of its own beyond the AppState token maps it mutates; every network path creates
 * a fresh OkHttpClient and Gson per call.
 */
object StreamResolver {

/**
 * Extrae parámetros del XML del VOD y construye
 * el objeto StreamInfo con la URL del streaming.
 */
@Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
fun parseVideoXml(result: String): StreamInfinity {
    // Returned as-is for an empty input, so the caller gets a default StreamInfinity with no
    // fields set and useWidevine never called.
    val streamInfo = StreamInfinity()
    if (result != "") {
        // Parsear el XML encapsulado recibido
        val builderFactory = DocumentBuilderFactory.newInstance()
        // Sin resolver entidades externas donde el parser lo permita
        try {
            // setFeature throws ParserConfigurationException when the parser does not support a
            // feature; it is swallowed so parsing still proceeds with the parser's default entity
            // handling.
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        } catch (e: ParserConfigurationException) {
            // El parser no admite estas opciones
        }
        val builder = builderFactory.newDocumentBuilder()
        // Bytes are produced with Kotlin's default UTF-8; malformed XML raises SAXException, which
        // propagates to the caller as declared in @Throws.
        val document = builder.parse(ByteArrayInputStream(result.toByteArray()))
        // Obtenemos la url del streaming
        var url = ""
        val videoTags = document.getElementsByTagName("video")
        if (videoTags.length > 0) {
            // Only the first video element is read; if it lacks a src attribute the URL stays
            // empty rather than failing.
            val videoTag = videoTags.item(0)
            val attributes = videoTag.attributes
            val src = attributes.getNamedItem("src")
            url = src?.nodeValue ?: ""
        }
        // Obtenemos los parametros extra necesarios para trackingData
        val paramTags = document.getElementsByTagName("param")
        var releasePid = ""
        var accountId = ""
        for (i in 0 until paramTags.length) {
            // Only the first param whose name is trackingData is used; the outer break below stops
            // the scan even when pid or aid were not found in it.
            if (paramTags.item(i).attributes.getNamedItem("name")?.nodeValue == "trackingData") {
                val value = paramTags.item(i).attributes.getNamedItem("value")?.nodeValue
                if (value != null) {
                    // Example: value "x=1|pid=abc|aid=42" splits into three items and yields
                    // releasePid "abc" and accountId "42"; with "pid=a|pid=b|aid=c" the later pid
                    // wins, because the early exit only triggers once both are non-empty.
                    val parts = value.split("|")
                    for (item in parts) {
                        if (item.startsWith("pid=")) {
                            // startsWith already guarantees the delimiter is present, so the
                            // fallback argument of substringAfter is never used here.
                            releasePid = item.substringAfter("pid=", item)
                        }
                        if (item.startsWith("aid=")) {
                            accountId = item.substringAfter("aid=", item)
                        }
                        if (releasePid.isNotEmpty() && accountId.isNotEmpty()) {
                            // This break only leaves the loop over the split items; the break
                            // after it leaves the param loop.
                            break
                        }
                    }
                }
                break
            }
        }
        streamInfo.releasePid = releasePid
        streamInfo.accountId = accountId
        streamInfo.streamUrl = url
        // Called only after all three fields are assigned, and reached for every non-empty input,
        // even when URL, pid or aid came out empty.
        streamInfo.useWidevine()
    }
    return streamInfo
}

/**
 * Returns the cached token while AppUtils.isJwtExpired reports it valid; otherwise POSTs an
 * anonymous request (null username and password) to the site's JWT endpoint, then caches and
 * persists the returned "access" value. On any logged failure it falls back to the old token,
 * which may be expired or empty. IOException from execute and JSONException from malformed JSON
 * are not caught and reach the caller.
 */
fun fetchGalegaToken(context: Context, keytoken: String): String {
    // Obtener el token según del caché
    var oldToken = ""
    var client = ""
    var fetchOrigin = ""
    if (galegaTokens.containsKey(keytoken)) {
        // A missing key or a null token leaves oldToken as an empty string, which is then passed
        // to isJwtExpired.
        oldToken = (galegaTokens[keytoken] as DataToken?)?.token ?: ""
    }

    // Only "xavarin" selects the children's client and the xabarin origin; any other key uses the
    // agalega origin with an empty client string in the body.
    if (keytoken == "xavarin") {
        client = "crtvg_infantil"
        fetchOrigin = "www.xabarin.gal"
    } else {
        fetchOrigin = "www.agalega.gal"
    }

    // Check si el token ha expirado
    if (AppUtils.isJwtExpired(oldToken)) {
        // El token ha expirado
        // Recuperar el access token
        val gson = Gson()
        val fetchApiUrl = "https://$fetchOrigin/api/fetch-api/jwt/token"
        val httpClient = OkHttpClient()

        // Cuerpo de la solicitud básico
        val jsonBody = "{\"username\":null,\"password\":null,\"client\":\"$client\",\"checkExistsCookies\":true}"
        val mediaType = "application/json;charset=UTF-8".toMediaType()
        val requestBody = jsonBody.toRequestBody(mediaType)

        // Construcción de la solicitud
        val requestBuilder = Request.Builder()
            .url(fetchApiUrl)
            .method("POST", requestBody)
            .header("Origin", "https://$fetchOrigin")
            .header("Referer", "https://$fetchOrigin/")
            .header("User-agent", userAgent)

        val request = requestBuilder.build()

        // Ejecutar la llamada a OkHttp
        val response = httpClient.newCall(request).execute()

        // On success the body is consumed with string(), which also closes it; only the failure
        // branch closes the response explicitly.
        if (response.isSuccessful) {
            val bodyString = response.body.string()  // Leer el cuerpo de la respuesta
            if (bodyString.isNotEmpty()) {
                // Parsear la respuesta JSON
                val jsonResponse = JSONObject(bodyString)

                // Comprobar si 'access' existe en la respuesta
                if (jsonResponse.has("access")) {
                    // The has() check above prevents getString from throwing for a missing key.
                    val accessToken = jsonResponse.getString("access")

                    // Actualizar cache
                    if (galegaTokens.containsKey(keytoken)) {
                        (galegaTokens[keytoken] as DataToken).token = accessToken
                    } else {
                        // An existing DataToken is mutated in place, so other holders of that
                        // object see the new token; unknown keys get a new entry.
                        galegaTokens[keytoken] = DataToken(keytoken, accessToken)
                    }

                    // Actualizar el caché
                    val tokensJson = gson.toJson(galegaTokens)
                    // The whole map is serialized, so the stored preference reflects every cached
                    // key, not just the one refreshed.
                    AppUtils.setPreference(context, "galegaToken", tokensJson)

                    return accessToken
                } else {
                    // Manejo de error si no existe 'access'
                    Log.e("Error", "El campo 'access' no existe en la respuesta JSON")
                }
            } else {
                // Manejo de error si el cuerpo es nulo
                Log.e("Error", "El cuerpo de la respuesta es nulo")
            }
        } else {
            // Manejo de error si la respuesta no fue exitosa
            Log.e("Error", "La solicitud no fue exitosa: ${response.code}")
            response.close()
        }
    } else {
        // Token válido, retornar el token existente
        return oldToken
    }
    // Reached only after a logged failure, so the caller gets the stale or empty token rather than
    // an exception.
    return oldToken
}

/**
 * Follows the same cache, expiry, request and persist flow as fetchGalegaToken, but with a fixed
 * origin, client "canalsur", the canalsurTokens map and the "canalsurToken" preference key.
 */
fun fetchCanalsurToken(context: Context, keytoken: String): String {
    // Obtener el token según del caché
    var oldToken = ""
    if (canalsurTokens.containsKey(keytoken)) {
        oldToken = (canalsurTokens[keytoken] as DataToken?)?.token ?: ""
    }

    // Check si el token ha expirado
    if (AppUtils.isJwtExpired(oldToken) ) {
        // El token ha expirado
        // Recuperar el access token
        val fetchOrigin = "www.canalsurmas.es"
        val gson = Gson()
        val fetchApiUrl = "https://$fetchOrigin/api/fetch-api/jwt/token"
        val client = OkHttpClient()

        // Cuerpo de la solicitud básico
        val jsonBody = "{\"username\":null,\"password\":null,\"client\":\"canalsur\",\"checkExistsCookies\":true}"
        val mediaType = "application/json;charset=UTF-8".toMediaType()
        val requestBody = jsonBody.toRequestBody(mediaType)

        // Construcción de la solicitud
        val requestBuilder = Request.Builder()
            .url(fetchApiUrl)
            .method("POST", requestBody)
            .header("Origin", "https://$fetchOrigin")
            .header("Referer", "https://$fetchOrigin/")
            .header("User-agent", userAgent)

        val request = requestBuilder.build()

        // Ejecutar la llamada a OkHttp
        val response = client.newCall(request).execute()

        if (response.isSuccessful) {
            val bodyString = response.body.string()  // Leer el cuerpo de la respuesta
            if (bodyString.isNotEmpty()) {
                // Parsear la respuesta JSON
                val jsonResponse = JSONObject(bodyString)

                // Comprobar si 'access' existe en la respuesta
                if (jsonResponse.has("access")) {
                    val accessToken = jsonResponse.getString("access")

                    // Actualizar cache
                    if (canalsurTokens.containsKey(keytoken)) {
                        (canalsurTokens[keytoken] as DataToken).token = accessToken
                    } else {
                        canalsurTokens[keytoken] = DataToken(keytoken, accessToken)
                    }

                    // Actualizar el caché
                    val tokensJson = gson.toJson(canalsurTokens)
                    AppUtils.setPreference(context, "canalsurToken", tokensJson)

                    return accessToken
                } else {
                    // Manejo de error si no existe 'access'
                    Log.e("Error", "El campo 'access' no existe en la respuesta JSON")
                }
            } else {
                // Manejo de error si el cuerpo es nulo
                Log.e("Error", "El cuerpo de la respuesta es nulo")
            }
        } else {
            // Manejo de error si la respuesta no fue exitosa
            Log.e("Error", "La solicitud no fue exitosa: ${response.code}")
            response.close()
        }
    } else {
        // Token válido, retornar el token existente
        return oldToken
    }
    return oldToken
}

/**
 * Builds headers with lower-case names, runs VideoStreamFetcher on the IO dispatcher, then
 * attaches the resulting config and the event to the channel. The fetch must finish before the
 * flags and channel fields are set, which withContext guarantees by suspending until it returns.
 */
suspend fun fetchAtresplayerStream(channel: Channel, event: U7dEvent) {
    /** ============================
     *  OBTENCIÓN DE STREAM del VOD
     ============================= */
    // Obtener URL del stream
    val http = OkHttpClient()
    val gson = Gson()
    val headers = linkedMapOf(
        "user-agent" to userAgent,
        "origin" to "https://www.atresplayer.com",
        "referer" to "https://www.atresplayer.com/"
    )
    val playbackConfig = PlaybackConfig(
        httpHeaders = headers
    )
    withContext(Dispatchers.IO) {
        VideoStreamFetcher(event, http, gson, playbackConfig).fetch()
    }
    // Assigned after fetch, so these false values override whatever the fetcher may have written
    // into playbackConfig.
    playbackConfig.live = false
    playbackConfig.drm = false
    playbackConfig.dash = false
    // OBTENEMOS LA URL FINAL DEL STREAM
    channel.httpHeaders = playbackConfig
    channel.currentStream = event
}

/**
 * Dispatches on an exact match of event.u7dType. An unrecognized or differently-cased type falls
 * through every branch and leaves the channel untouched. Only the a3media path assigns channel
 * fields in this file; other branches hand the channel to their loader.
 */
suspend fun resolveStream(channel: Channel, event: U7dEvent, context: Context) {

    /** ============================
     *  OBTENCIÓN DE STREAM del VOD
     ============================= */
    // Obtener URL del stream
    // Rte Stream Channels
    if (event.u7dType == "rtve") {
        val http = OkHttpClient()
        val gson = Gson()
        val videoReference = event.reference.toString()
        // The rtve branch builds no PlaybackConfig; the fetcher receives only the reference,
        // client, Gson, channel and event.
        withContext(Dispatchers.IO) {
            RtveStreamFetcher(videoReference, http, gson, channel, event).fetch()
        }
    } else if (event.u7dType == "infinity") {
        val http = OkHttpClient()
        val gson = Gson()
        val headers = linkedMapOf(
            "Origin" to "https://www.mediasetinfinity.es",
            "Referer" to "https://www.mediasetinfinity.es/",
            "User-agent" to userAgent
        )
        val playbackConfig = PlaybackConfig(
            httpHeaders = headers
        )
        withContext(Dispatchers.IO) {
            MediasetStreamFetcher(
                event, http, gson,
                playbackConfig,
                channel
            ).fetch()
        }
    } else if (event.u7dType == "a3media") {
        fetchAtresplayerStream(channel, event)
    } else if (event.u7dType == "marca") {
        val http = OkHttpClient()
        val gson = Gson()
        val headers = linkedMapOf(
            "Origin" to "https://dmax.marca.com",
            "Referer" to "https://dmax.marca.com/",
            "User-Agent" to userAgent
        )
        val playbackConfig = PlaybackConfig(
            httpHeaders = headers
        )
        withContext(Dispatchers.IO) {
            AuroraStreamLoader.load(
                context, http, gson, event,
                playbackConfig,
                channel
            )
        }
    } else if (event.u7dType == "tv3") {
        val http = OkHttpClient()
        val gson = Gson()
        // Origin and Referer are sent as empty values here, unlike the providers that name a site.
        val headers = linkedMapOf(
            "Origin" to "",
            "Referer" to "",
            "User-Agent" to userAgent
        )
        val playbackConfig = PlaybackConfig(
            httpHeaders = headers
        )
        withContext(Dispatchers.IO) {
            CatalanStreamLoader.load(
                event, http, gson,
                playbackConfig,
                channel
            )
        }
    } else if (event.u7dType == "agalega" || event.u7dType == "xavarin") {
        val fetchType = event.u7dType
        // The origin choice mirrors the one in fetchGalegaToken: "xavarin" maps to the xabarin
        // site and "agalega" to the agalega site.
        var fetchOrigin = "www.agalega.gal"
        if (fetchType == "xavarin") {
            fetchOrigin = "www.xabarin.gal"
        }
        val http = OkHttpClient()
        val gson = Gson()
        val headers = linkedMapOf(
            "Origin" to "https://$fetchOrigin",
            "Referer" to "https://$fetchOrigin/",
            "User-Agent" to userAgent
        )
        val playbackConfig = PlaybackConfig(
            httpHeaders = headers
        )
        withContext(Dispatchers.IO) {
            fetchMediaUrl(
                context, fetchType, event, fetchOrigin, http, gson,
                playbackConfig,
                channel
            )
        }
    } else if (event.u7dType == "canalsur") {
        val fetchType = event.u7dType
        val http = OkHttpClient()
        val gson = Gson()
        val headers = linkedMapOf(
            "Origin" to "https://www.canalsurmas.es",
            "Referer" to "https://www.canalsurmas.es/",
            "User-Agent" to userAgent
        )
        val playbackConfig = PlaybackConfig(
            httpHeaders = headers
        )
        withContext(Dispatchers.IO) {
            CanalSurStreamFetcher(
                context, fetchType, event, http, gson,
                playbackConfig,
                channel
            ).fetch()
        }
    } else if (event.u7dType == "rtpa") {
        // This branch creates no HTTP client or Gson; DirectStreamLoader receives only the config,
        // the event and the channel.
        val headers = linkedMapOf(
            "Origin" to "https://www.rtpa.es",
            "Referer" to "https://www.rtpa.es/",
            "User-Agent" to userAgent
        )
        val playbackConfig = PlaybackConfig(
            httpHeaders = headers
        )
        withContext(Dispatchers.IO) {
            DirectStreamLoader.load(
                playbackConfig,
                event,
                channel
            )
        }
    } else if (event.u7dType == "etb") {
        // An empty event.type selects TimeRangeStreamLoader, and any other value selects
        // EitbStreamLoader; both get identical header maps.
        if (event.type == "") {
            val headers = linkedMapOf(
                "Origin" to "",
                "Referer" to "",
                "User-Agent" to userAgent
            )
            val playbackConfig = PlaybackConfig(
                httpHeaders = headers
            )
            withContext(Dispatchers.IO) {
                TimeRangeStreamLoader.load(
                    event,
                    playbackConfig,
                    channel
                )
            }
        } else {
            val headers = linkedMapOf(
                "Origin" to "",
                "Referer" to "",
                "User-Agent" to userAgent
            )
            val playbackConfig = PlaybackConfig(
                httpHeaders = headers
            )
            withContext(Dispatchers.IO) {
                EitbStreamLoader.load(
                    event,
                    playbackConfig,
                    channel
                )
            }
        }
    }
}

/**
 * Divide una URL en su parte base y el valor de un parámetro de su query string.
 * return Par (urlBase, valor). Si no hay query string o no aparece el parámetro,
 *   el valor es null.
 */
fun splitUrl(urlFull: String): kotlin.Pair<String, String?> {
    // Despite the generic description, only a query parameter named exactly "token" is extracted.
    // Example: "a/b.m3u8?x=1&token=ab=c" gives ("a/b.m3u8", "ab=c"), because limit = 2 keeps later
    // '=' signs in the value.
    var base = urlFull
    var token: String? = null
    // Only the first '?' splits the URL; any later '?' stays inside the query string.
    var idx = base.indexOf('?')
    if (idx != -1) {
        val queryString = base.substring(idx + 1)
        base = base.substring(0, idx)
        val items = queryString.split('&')
        for (item in items) {
            val keyvalue = item.split('=', limit = 2)
            // Items without '=' are skipped, and the first token occurrence wins because of the
            // break.
            if (keyvalue.size == 2 && keyvalue[0] == "token") {
                token = keyvalue[1]
                break
            }
        }
    }
    return base to token
}
}
