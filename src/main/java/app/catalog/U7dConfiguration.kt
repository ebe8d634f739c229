package app.catalog

import com.google.gson.annotations.SerializedName as b_2

/**
 * Both maps default to empty, so lookups by key return null when absent.
 */
data class U7dConfiguration(
    @b_2("AppConfiguracion")
    val appConf: AppConfiguracion? = AppConfiguracion(),
    @b_2("U7dConf")
    val u7dConf: Map<String, U7dChannelConf> = mutableMapOf(),
    @b_2("SeriesConf")
    val seriesConf: Map<String, U7dChannelConf> = mutableMapOf(),
)
