/*
 * Gson model of one show entry that pairs page text and date strings with
 * ShowPageItemAttributesDmax, its ParentPageDmax and a MetaMedia list.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Unlike ShowCategoryPageDmax, subtitle, metaTitle and metaDescription are non-null here and only
 * description is optional; order is an Int that Gson leaves at 0 when its key is missing.
 */
data class ShowPageItemDmax(
    @SerializedName("title") val title: String,
    @SerializedName("articleContent") val articleContent: String,
    @SerializedName("dateCreated") val dateCreated: String,
    @SerializedName("dateLastModified") val dateLastModified: String,
    @SerializedName("datePublished") val datePublished: String,
    @SerializedName("type") val type: String,
    @SerializedName("subtitle") val subtitle: String,
    @SerializedName("description") val description: String?,
    @SerializedName("metaTitle") val metaTitle: String,
    @SerializedName("metaDescription") val metaDescription: String,
    @SerializedName("attributes") val attributes: ShowPageItemAttributesDmax,
    @SerializedName("order") val order: Int,
    @SerializedName("firstLetter") val firstLetter: String,
    @SerializedName("parentPage") val parentPage: ParentPageDmax,
    @SerializedName("metaMedia") val metaMedia: List<MetaMedia>,
    @SerializedName("slug") val slug: String,
    @SerializedName("uuid") val uuid: String
)
