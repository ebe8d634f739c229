/*
 * Gson model of one media item, mapping each JSON key named in @SerializedName onto a Kotlin
 * property with the same name or a direct rendering of it. Enum-like subType and type and the
 * nested previews are parsed by their own types. Only episode, seasonTitle, temporadaId, promoText
 * and promoDesc are declared nullable. Gson fills properties by reflection, so a key missing from
 * the JSON can still leave a non-null typed property null. No method here does more than format
 * the values for logging.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class Multimedia(
	@SerializedName("id") val id: String,
	@SerializedName("subType") val subType: SubTypeRTVE,
	@SerializedName("type") val type: TypeRTVE,
	@SerializedName("contentType") val contentType: String,
	@SerializedName("htmlUrl") val htmlUrl: String,
	@SerializedName("title") val title: String,
	@SerializedName("description") val description: String,
	@SerializedName("shortDescription") val shortDescription: String,
	@SerializedName("alt") val alt: String,
	@SerializedName("duration") val duration: Long,
	@SerializedName("ageRangeUid") val ageRangeUid: String,
	@SerializedName("ageRange") val ageRange: String,
	@SerializedName("publicationDate") val publicationDate: String,
	@SerializedName("expirationDate") val expirationDate: String,
	@SerializedName("modificationDate") val modificationDate: String,
	@SerializedName("dateOfEmission") val dateOfEmission: String,
	@SerializedName("episode") val episode: String?,
	@SerializedName("seasonTitle") val seasonTitle: String?,
	@SerializedName("temporadaId") val temporadaId: String?,
	@SerializedName("promoText") val promoText: String?,
	@SerializedName("promoDesc") val promoDesc: String?,
	@SerializedName("previews") val previews: PreviewsRTVE,
	@SerializedName("presetHD") val presetHD: Boolean,
	@SerializedName("requireLogged") val requireLogged: Boolean,
	@SerializedName("hasDRM") val hasDRM: Boolean,
	@SerializedName("consumption") val consumption: String,
	@SerializedName("file1") val file1: String,
	@SerializedName("file2") val file2: String,
	@SerializedName("file3") val file3: String,
	@SerializedName("file4") val file4: String,
	@SerializedName("paidCountries") val paidCountries: List<String>
){
	// Replaces the data-class toString so that the text is labelled LastMultimediaRTVE rather than
	// Multimedia.
	override fun toString(): String {
		// Lists all 31 properties in declaration order; previews, subType and type print through
		// their own toString, and nullable strings print as "null".
		return "LastMultimediaRTVE(" +
				"id=$id, " +
				"subType=$subType, " +
				"type=$type, " +
				"contentType=$contentType, " +
				"htmlUrl=$htmlUrl, " +
				"title=$title, " +
				"description=$description, " +
				"shortDescription=$shortDescription, " +
				"alt=$alt, " +
				"duration=$duration, " +
				"ageRangeUid=$ageRangeUid, " +
				"ageRange=$ageRange, " +
				"publicationDate=$publicationDate, " +
				"expirationDate=$expirationDate, " +
				"modificationDate=$modificationDate, " +
				"dateOfEmission=$dateOfEmission, " +
				"episode=$episode, " +
				"seasonTitle=$seasonTitle, " +
				"temporadaId=$temporadaId, " +
				"promoText=$promoText, " +
				"promoDesc=$promoDesc, " +
				"previews=$previews, " +
				"presetHD=$presetHD, " +
				"requireLogged=$requireLogged, " +
				"hasDRM=$hasDRM, " +
				"consumption=$consumption, " +
				"file1=$file1, " +
				"file2=$file2, " +
				"file3=$file3, " +
				"file4=$file4, " +
				"paidCountries=$paidCountries" +
				")"
	}

}
