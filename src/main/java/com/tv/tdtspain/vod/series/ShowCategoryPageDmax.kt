/*
 * Gson model of a page object that carries text and raw date strings, ad and user metadata,
 * attributes, a MetaMedia list and a list of BlockDmax content blocks.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * breadcrumbs and taxonomies are List<Any>, so Gson decodes their elements into generic maps,
 * lists, strings, doubles or booleans rather than typed objects; only four text fields are
 * nullable, but Gson does not enforce the others, so a missing key still leaves them null.
 */
data class ShowCategoryPageDmax(
    @SerializedName("title") val title: String,
    @SerializedName("articleContent") val articleContent: String,
    @SerializedName("dateCreated") val dateCreated: String,
    @SerializedName("dateLastModified") val dateLastModified: String,
    @SerializedName("datePublished") val datePublished: String,
    @SerializedName("type") val type: String,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("metaTitle") val metaTitle: String?,
    @SerializedName("metaDescription") val metaDescription: String?,
    @SerializedName("adMeta") val adMeta: AdMetaDmax,
    @SerializedName("breadcrumbs") val breadcrumbs: List<Any>,
    @SerializedName("userMeta") val userMeta: UserMetaDmax,
    @SerializedName("attributes") val attributes: AttributesDmax,
    @SerializedName("slug") val slug: String,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("metaMedia") val metaMedia: List<MetaMedia>,
    @SerializedName("taxonomies") val taxonomies: List<Any>,
    @SerializedName("blocks") val blocks: List<BlockDmax>
)
