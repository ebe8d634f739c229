/*
 * Holds two minute intervals, read from the keys "minutosAnuncio" and "minutosBanner", which
 * default to 45 and 120 when the JSON omits them; either value may be null.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * Cada cuántos minutos hay que mostrar un anuncio o un **Banner**.
 */
class AdTiming {
    @SerializedName("minutosAnuncio")
    private var adMinutes: Int? = 45
        private set

    /** Banner */
    @SerializedName("minutosBanner")
    private var bannerMinutes: Int? = 120
        private set

    fun getAdMinutes(): Int? {
        return adMinutes
    }

    fun getBannerMinutes(): Int? {
        return bannerMinutes
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is AdTiming) {
            return false
        }
        if (this.adMinutes != obj.adMinutes) {
            return false
        }
        return this.bannerMinutes == obj.bannerMinutes
    }

    override fun hashCode(): Int {
        // Null counts as 0, so the defaults hash to 45*31 + 120 = 1515, and a null first value
        // with 120 hashes to 120.
        var result = if (adMinutes == null) 0 else adMinutes.hashCode()
        result = result * 31 + (if (bannerMinutes == null)
            0
        else
            bannerMinutes.hashCode())
        return result
    }

    override fun toString(): String {
        return "Minutosanuncios(minutosAnuncio=$adMinutes, minutosBanner=$bannerMinutes)"
    }
}
