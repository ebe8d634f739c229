/*
 * One channel's guide data, whose name AppState matches against a channel id.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

data class EPGCanal(
    @SerializedName("name")
    val name: String? = "Sin nombre",
    @SerializedName("events")
    val events: List<Event>? = emptyList()
)
