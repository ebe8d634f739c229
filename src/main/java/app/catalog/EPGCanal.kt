package app.catalog

import n7.SerializedName

/**
 * Both fields are nullable despite defaults, so readers must handle null.
 */
data class EPGCanal(
    @SerializedName("name")
    val name: String? = "Sin nombre",
    @SerializedName("events")
    val events: List<Event>? = emptyList()
)
