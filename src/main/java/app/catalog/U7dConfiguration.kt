/*
 * Top-level configuration parsed by Gson: one settings block plus two maps of U7dChannelConf
 * entries, keyed by their JSON object names.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

data class U7dConfiguration(
    @SerializedName("AppConfiguracion")
    val appConf: AppConfiguracion? = AppConfiguracion(),
    @SerializedName("U7dConf")
    val u7dConf: Map<String, U7dChannelConf> = mutableMapOf(),
    @SerializedName("SeriesConf")
    val seriesConf: Map<String, U7dChannelConf> = mutableMapOf(),
)
