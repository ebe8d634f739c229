/*
 * Carries the settings for playing one stream: the start URL and request headers, four buffer
 * durations in milliseconds, flags for YouTube, DASH, DRM and live, the DRM licence server, key,
 * scheme and headers, and an error text. Every property has a default, so callers name only what
 * they change. @JvmField exposes each property to Java as a plain public field. Equality and hash
 * cover all fifteen properties, including the mutable ones, so reassigning any var changes both.
 */
package app.catalog

/**
 * Configuración de reproducción: URL de inicio, cabeceras, buffers y datos de DRM.
 */
class PlaybackConfig(
        @JvmField var startUrl: String = "",
        @JvmField val httpHeaders: MutableMap<String, String> = LinkedHashMap(),
        @JvmField var minBufferMs: Int = 5000,
        @JvmField val maxBufferMs: Int = 50000,
        @JvmField var bufferForPlaybackMs: Int = 3000,
        @JvmField val rebufferMs: Int = 5000,
        @JvmField val youtube: Boolean = false,
        @JvmField var dash: Boolean = false,
        @JvmField var drm: Boolean = false,
        @JvmField var licenceServer: String = "",
        @JvmField val protectionKey: String = "",
        @JvmField var protectionScheme: String = "",
        @JvmField val drmHttpHeaders: MutableMap<String, String> = LinkedHashMap(),
        @JvmField var error: String = "",
        @JvmField var live: Boolean = true
) {

    /**
     * Compares field by field and returns false at the first difference; header maps compare by
     * content, regardless of entry order.
     */
    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is PlaybackConfig) {
            return false
        }
        if (this.startUrl != obj.startUrl) {
            return false
        }
        if (this.httpHeaders != obj.httpHeaders) {
            return false
        }
        if (this.minBufferMs != obj.minBufferMs) {
            return false
        }
        if (this.maxBufferMs != obj.maxBufferMs) {
            return false
        }
        if (this.bufferForPlaybackMs != obj.bufferForPlaybackMs) {
            return false
        }
        if (this.rebufferMs != obj.rebufferMs) {
            return false
        }
        if (this.youtube != obj.youtube) {
            return false
        }
        if (this.dash != obj.dash) {
            return false
        }
        if (this.drm != obj.drm) {
            return false
        }
        if (this.licenceServer != obj.licenceServer) {
            return false
        }
        if (this.protectionKey != obj.protectionKey) {
            return false
        }
        if (this.protectionScheme != obj.protectionScheme) {
            return false
        }
        if (this.drmHttpHeaders != obj.drmHttpHeaders) {
            return false
        }
        if (this.error != obj.error) {
            return false
        }
        return this.live == obj.live
    }

    override fun hashCode(): Int {
        var result = startUrl.hashCode()
        result = result * 31 + httpHeaders.hashCode()
        // Int properties are added as they are, with no further hashing.
        result = result * 31 + minBufferMs
        result = result * 31 + maxBufferMs
        result = result * 31 + bufferForPlaybackMs
        result = result * 31 + rebufferMs
        // Booleans add 1231 for true and 1237 for false, the same values
        // java.lang.Boolean.hashCode uses. With the defaults (youtube, dash and drm false, live
        // true), these four steps add 1237, 1237, 1237 and 1231.
        result = result * 31 + (if (youtube) 1231 else 1237)
        result = result * 31 + (if (dash) 1231 else 1237)
        result = result * 31 + (if (drm) 1231 else 1237)
        result = result * 31 + licenceServer.hashCode()
        result = result * 31 + protectionKey.hashCode()
        result = result * 31 + protectionScheme.hashCode()
        result = result * 31 + drmHttpHeaders.hashCode()
        result = result * 31 + error.hashCode()
        result = result * 31 + (if (live) 1231 else 1237)
        return result
    }

    override fun toString(): String {
        // The text starts with "HttpyHeader(" and uses lowercase labels such as urlinicio and
        // minbufferms instead of the property names, so log searches must use these labels.
        return "HttpyHeader(" +
                "urlinicio=$startUrl, " +
                "urlhttpHeader=$httpHeaders, " +
                "minbufferms=$minBufferMs, " +
                "maxbufferms=$maxBufferMs, " +
                "bufferforplaybackms=$bufferForPlaybackMs, " +
                "rebufferms=$rebufferMs, " +
                "youtube=${youtube}, " +
                "dash=$dash, " +
                "drm=$drm, " +
                "licenceserver=$licenceServer, " +
                "protectionKey=$protectionKey, " +
                "protectionScheme=$protectionScheme, " +
                "drmhttpHeader=$drmHttpHeaders, " +
                "error=$error, " +
                "live=$live)"
    }
}
