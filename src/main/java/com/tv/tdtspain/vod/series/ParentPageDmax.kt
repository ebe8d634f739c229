/*
 * Holds a Dmax parent page read by Gson, using the same keys as ParentPageCapituloDmax, but only
 * subtitle, description and the two meta fields are nullable.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Because attributes is typed Any, its runtime shape is whatever Gson builds from the JSON value.
 */
data class ParentPageDmax(
	@SerializedName("title") val title : String,
	@SerializedName("articleContent") val articleContent : String,
	@SerializedName("dateCreated") val dateCreated : String,
	@SerializedName("dateLastModified") val dateLastModified : String,
	@SerializedName("datePublished") val datePublished : String,
	@SerializedName("type") val type : String,
	@SerializedName("subtitle") val subtitle : String?,
	@SerializedName("description") val description : String?,
	@SerializedName("metaTitle") val metaTitle : String?,
	@SerializedName("metaDescription") val metaDescription : String?,
	@SerializedName("attributes") val attributes : Any,
	@SerializedName("slug") val slug : String,
	@SerializedName("uuid") val uuid : String
)
