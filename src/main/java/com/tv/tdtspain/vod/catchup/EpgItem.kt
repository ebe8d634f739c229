/*
 * Gson model of one EPG entry: numeric id and stream, start and end dates kept as raw strings,
 * titles, description, thumbnails, optional media and series ids, and two flags.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by reflection, so a key missing from the JSON leaves a non-null field such as
 * title or startDate null despite its type, and leaves the Boolean flags false.
 */
data class EpgItem(
	@SerializedName("id")
    var id: Int,

	@SerializedName("stream")
    var stream: Int,

	@SerializedName("stream_visual")
    var streamVisual: String?,

	@SerializedName("start_date")
    var startDate: String,

	@SerializedName("end_date")
    var endDate: String?,

	@SerializedName("pre_title")
    var preTitle: String?,

	@SerializedName("title")
    var title: String,

	@SerializedName("subtitle")
    var subtitle: String?,

	@SerializedName("description")
    var description: String?,

	@SerializedName("thumbnail")
    var thumbnail: String?,

	@SerializedName("thumbnail_serie")
    var thumbnailSerie: String?,

	@SerializedName("media_id")
    var mediaId: Int?,

	@SerializedName("serie_id")
    var serieId: Int?,

	@SerializedName("media_type")
    var mediaType: String?,

	@SerializedName("eitb_visual_radio")
    var eitbVisualRadio: Boolean,

	@SerializedName("is_catchup_enabled")
    var isCatchupEnabled: Boolean

) {
    /**
     * The text starts with EpgItemETB and lists every field, including the full description.
     */
    override fun toString(): String =
        "EpgItemETB(id=$id, stream=$stream, streamVisual=$streamVisual, startDate=$startDate, endDate=$endDate, " +
            "preTitle=$preTitle, title=$title, subtitle=$subtitle, description=$description, thumbnail=$thumbnail, " +
            "thumbnailSerie=$thumbnailSerie, mediaId=$mediaId, serieId=$serieId, mediaType=$mediaType, " +
            "eitbVisualRadio=$eitbVisualRadio, isCatchupEnabled=$isCatchupEnabled)"
}
