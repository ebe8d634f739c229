/*
 * Gson model holding the ad timing read from the anunciosConf key.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

data class AppConfiguracion(
    @SerializedName("anunciosConf")
    val adsConfig: AdTiming? = AdTiming()
)
