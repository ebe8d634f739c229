/*
 * Describes one series entry of an RTVE collection as Gson reads it from JSON: each property takes
 * the value of the key named in its SerializedName, and the nested channel and lastMultimedia
 * objects become ChannelSeriesRTVE and Multimedia.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Every key is pinned by SerializedName, so a property can be renamed in Kotlin without changing
 * which JSON key fills it, while editing the annotation string changes the mapping. Properties
 * typed Any or List<Any> get Gson's default shapes: objects become maps, arrays become lists and
 * numbers become Double. Only the question-marked properties are typed to allow null.
 */
data class CollectionItemSeriesRTVE (

	@SerializedName("id") val id : String,
	@SerializedName("webRtve") val webRtve : Any?,
	@SerializedName("htmlUrl") val htmlUrl : String,
	@SerializedName("ageRangeUid") val ageRangeUid : String,
	@SerializedName("ageRange") val ageRange : String,
	@SerializedName("name") val name : String,
	@SerializedName("description") val description : String,
	@SerializedName("promoText") val promoText : String,
	@SerializedName("promoDesc") val promoDesc : Any?,
	@SerializedName("channel") val channel : ChannelSeriesRTVE,
	@SerializedName("imageSEO") val imageSEO : String,
	@SerializedName("imgBackground") val imgBackground : String,
	@SerializedName("imgBackground2") val imgBackground2 : String,
	@SerializedName("imgPoster") val imgPoster : String,
	@SerializedName("imgPoster2") val imgPoster2 : String,
	@SerializedName("imgPortada") val imgPortada : String,
	@SerializedName("imgPortada2") val imgPortada2 : String,
	@SerializedName("imgCol") val imgCol : String,
	@SerializedName("imgCol2") val imgCol2 : String,
	@SerializedName("imgCol3") val imgCol3 : String,
	@SerializedName("imgBanner") val imgBanner : String,
	@SerializedName("imgBanner2") val imgBanner2 : String,
	@SerializedName("imgPinta") val imgPinta : String,
	@SerializedName("imagePodcast") val imagePodcast : String,
	@SerializedName("mainTopic") val mainTopic : String,
	@SerializedName("programType") val programType : String,
	@SerializedName("programTypeId") val programTypeId : Int,
	@SerializedName("isComplete") val isComplete : Boolean,
	@SerializedName("noFragments") val noFragments : Boolean,
	@SerializedName("generos") val generos : List<Any>,
	@SerializedName("seasons") val seasons : List<Any>?,
	@SerializedName("numSeasons") val numSeasons : Int,
	@SerializedName("paidCountries") val paidCountries : List<String>?,
	@SerializedName("contentType") val contentType : String,
	@SerializedName("lastMultimedia") val lastMultimedia : Multimedia?
)
