/*
 * Holds the parent page of a Dmax episode as Gson reads it from JSON, with every property nullable
 * so that a null value fits any field.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Under Gson's default handling, attributes becomes a map whose nested objects are maps and whose
 * numbers are Double.
 */
data class ParentPageCapituloDmax(
	@SerializedName("title") val title : String?,
	@SerializedName("articleContent") val articleContent : String?,
	@SerializedName("dateCreated") val dateCreated : String?,
	@SerializedName("dateLastModified") val dateLastModified : String?,
	@SerializedName("datePublished") val datePublished : String?,
	@SerializedName("type") val type : String?,
	@SerializedName("subtitle") val subtitle : String?,
	@SerializedName("description") val description : String?,
	@SerializedName("metaTitle") val metaTitle : String?,
	@SerializedName("metaDescription") val metaDescription : String?,
	@SerializedName("attributes") val attributes : Map<String, Any>?,
	@SerializedName("slug") val slug : String?,
	@SerializedName("uuid") val uuid : String?
)
