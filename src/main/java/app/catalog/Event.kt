/*
 * Gson model for one guide programme that maps short JSON keys onto readable property names, with
 * AppState treating a null start or end time as 0.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor: a missing key keeps
 * its default value, while an explicit JSON null still yields null.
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
    var episode: String? = "",
    @SerializedName("g")
    val genres: String? = null,
    @SerializedName("pa")
    val actors: String? = null,
    @SerializedName("c")
    var imageVertical: String? = "",
    @SerializedName("ch")
    var imageHorizontal: String? = "",
    @SerializedName("cHD")
    var imageVerticalHd: String? = "",
    @SerializedName("chHD")
    var imageHorizontalHd: String? = ""
)
