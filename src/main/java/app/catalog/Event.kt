package app.catalog

import n7.SerializedName

/**
 * Start and end times are compared with epoch seconds elsewhere. A null time is treated as 0 by
 * those lookups, so such an event never counts as current or upcoming.
 */
data class Event(
    @SerializedName("id")
    var id: String? = "",
    @SerializedName("ref")
    var ref: String? = "",
    @SerializedName("hi")
    var startTime: Long? = 0L,
    @SerializedName("hf")
    var endTime: Long? = 0L,
    @SerializedName("t")
    var title: String? = "Sin título",
    @SerializedName("d")
    var description: String? = "Sin descripción",
    @SerializedName("e")
    var episodio: String? = "",
    @SerializedName("g")
    val genres: String? = null,
    @SerializedName("pa")
    val paisactores: String? = null,
    @SerializedName("c")
    var imagevertical: String? = "",
    @SerializedName("ch")
    var imagehorizontal: String? = "",
    @SerializedName("cHD")
    var imageverticalHD: String? = "",
    @SerializedName("chHD")
    var imagehorizontalHD: String? = ""
)
