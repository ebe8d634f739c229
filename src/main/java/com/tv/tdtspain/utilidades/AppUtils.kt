/*
 * Groups stateless helpers for programme-guide display, preference storage, text cleanup and token
 * checks. Guide times arrive as epoch seconds and are turned into milliseconds before formatting
 * or comparing. Every preference accessor goes through getPreference or setPreference, which pick
 * the SharedPreferences call from the runtime type of the default or value, so callers must pass a
 * default of the same type the key was stored with.
 */
package com.tv.tdtspain.utilidades

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.Base64
import app.catalog.AppState
import app.catalog.DeviceType
import com.tv.tdtspain.epg.movil.TrustAllCertsManager
import com.tv.tdtspain.epg.movil.TrustAllHostnames
import okhttp3.OkHttpClient
import org.json.JSONObject
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

object AppUtils {

    /**
     * Returns the whole percentage elapsed only when start < now < end, with now cut to seconds
     * and a null bound read as 0; otherwise 0. The guard keeps end - start positive, so the
     * division never hits zero. Example: start 1000, end 2000, nowMillis 1,500,000 gives now 1500
     * and 100 * 500 / 1000 = 50.
     */
    fun calculateProgress(startSeconds: Long?, endSeconds: Long?, nowMillis: Long): Int {
        val nowSeconds = nowMillis / 1000
        val start = startSeconds ?: 0L
        val end = endSeconds ?: 0L
        return if (start + 1 <= nowSeconds && nowSeconds < end) {
            (100 * (nowSeconds - start) / (end - start)).toInt()
        } else 0
    }

    /**
     * A null, zero or negative timestamp yields an empty string, so callers show a blank label
     * instead of the epoch start; formatting uses the default time zone and locale.
     */
    fun formatTime(format: String, timestamp: Long?): String {
        val millis = (timestamp ?: 0L) * 1000
        return if (millis > 0) {
            val cal = Calendar.getInstance().apply { timeInMillis = millis }
            SimpleDateFormat(format, Locale.getDefault()).format(cal.time)
        } else {
            ""
        }
    }

    fun createTrustAllClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        return builder.build()
    }

    /**
     * Hours are not wrapped at 24, and zero leading units are dropped: 3,725,000 ms gives 1 h, 2
     * min, 5 s and the form 01h 02" 05', while 65,000 ms gives 01" 05'.
     */
    fun formatDuration(ms: Long): String {
        val seconds = (ms / 1000) % 60
        val minutes = (ms / (1000 * 60)) % 60
        val hours   = (ms / (1000 * 60 * 60))

        return when {
            hours > 0 -> String.format("%02dh %02d\" %02d'", hours, minutes, seconds)
            minutes > 0 -> String.format("%02d\" %02d'", minutes, seconds)
            else -> String.format("%02d'", seconds)
        }
    }

    // Preferencias
    @JvmStatic
    fun getPreference(context: Context, key: String?, default: Any?): Any? {
        val prefs = context.getSharedPreferences("TDTSpain", Context.MODE_PRIVATE)
        // The default's runtime type picks the getter, so a null or other default throws
        // IllegalArgumentException; reading a key stored as another type makes SharedPreferences
        // throw ClassCastException.
        return when (default) {
            is String -> prefs.getString(key, default)
            is Int -> prefs.getInt(key, default)
            is Boolean -> prefs.getBoolean(key, default)
            is Float -> prefs.getFloat(key, default)
            is Long -> prefs.getLong(key, default)
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }

    @JvmStatic
    fun setPreference(context: Context, key: String?, value: Any) {
        val prefs = context.getSharedPreferences("TDTSpain", Context.MODE_PRIVATE)
        with(prefs.edit()) {
            when (value) {
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> throw IllegalArgumentException("Unsupported type")
            }
            // apply() updates the in-memory values at once and writes to disk asynchronously.
            apply()
        }
    }

    fun isCategoriesActivated(context: Context): Boolean =
        getPreference(context, "ActivacionCategorias", false) as Boolean

    fun setCategoriesActivated(context: Context, value: Boolean) {
        setPreference(context, "ActivacionCategorias", value)
    }

    fun isFavoritesOptionEnabled(context: Context): Boolean =
        getPreference(context, "optionfavorites", false) as Boolean

    /**
     * Until a value is stored, this is true unless AppState.deviceType is AndroidTV or FireTV.
     */
    fun isChannelCompat(context: Context): Boolean =
        getPreference(context, "ChannelCompat", AppState.deviceType != DeviceType.AndroidTV && AppState.deviceType != DeviceType.FireTV ) as Boolean

    // Favoritos
    fun getFavorites(context: Context): ArrayList<String> {
        val favL = getPreference(context, "stringfavorites", "") as String
        // An empty string would split into one empty entry, so it maps to an empty list; otherwise
        // "a;b" gives [a, b].
        if (favL=="") {
            return arrayListOf<String>()
        } else {
            val res = favL.split(";").toList()
            return res.toCollection(ArrayList())
        }
    }

    // Timestamps
    @JvmStatic
    fun setLastAdTime(context: Context, value: Long) {
        setPreference(context, "ultimoanuncio", value)
    }

    fun setChannelCompat(context: Context, value: Boolean) {
        setPreference(context, "c", value)
    }

    // Utilidades varias
    fun stripHtml(texto: String): String {
        // Decoding turns %XX escapes and '+' into characters; malformed escapes throw, and then
        // the raw text is kept.
        val decoded = try {
            URLDecoder.decode(texto, StandardCharsets.UTF_8.name())
        } catch (e: Exception) {
            texto
        }
        val uncleanText = decoded.replace("<[^>]*>".toRegex(), "")
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(uncleanText, Html.FROM_HTML_MODE_LEGACY).toString()
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(uncleanText).toString()
        }
    }

    /**
     * An empty token, or one without exactly three dot-separated parts, counts as expired. The
     * middle part is decoded as unpadded URL-safe Base64 and parsed as JSON; bad Base64 or JSON
     * throws to the caller. A missing exp means never expired; otherwise exp 1000 becomes
     * Date(1,000,000 ms) and the token is expired once now is after it.
     */
    fun isJwtExpired(jwt: String): Boolean {
        if (jwt!=""){
            val parts = jwt.split(".")
            if (parts.size != 3) {
                return true
            }

            val payload = parts[1]

            val decodedBytes = Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
            val decodedString = String(decodedBytes)
            println("Payload decodificado: $decodedString")
            val obj = JSONObject(decodedString)

            val exp = obj.optLong("exp", -1L)

            if (exp == -1L) {
                println("El JWT no tiene campo 'exp' (no expira).")
                return false
            }
            val expirationDate = Date(exp * 1000L)
            return Date().after(expirationDate)
        }
        return true
    }

}
