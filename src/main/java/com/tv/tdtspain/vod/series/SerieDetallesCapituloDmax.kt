/*
 * Gson model for a chapter detail page. Titles, descriptions, type, slug, uuid and the three
 * timestamps are kept as raw strings, and ad, user, attribute and parent-page data are nested
 * objects. The content blocks come as a list of BlockItemCapituloDmax.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves null. breadcrumbs, metaMedia
 * and taxonomies have no element model, so Gson fills them with its generic maps, lists and
 * primitives.
 */
data class SerieDetallesCapituloDmax(
    @SerializedName("title") val title: String?,
    @SerializedName("articleContent") val articleContent: String?,
    @SerializedName("dateCreated") val dateCreated: String?,
    @SerializedName("dateLastModified") val dateLastModified: String?,
    @SerializedName("datePublished") val datePublished: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("metaTitle") val metaTitle: String?,
    @SerializedName("metaDescription") val metaDescription: String?,
    @SerializedName("adMeta") val adMeta: AdMetaCapituloDmax?,
    @SerializedName("breadcrumbs") val breadcrumbs: List<Any>?,
    @SerializedName("userMeta") val userMeta: UserMetaCapituloDmax?,
    @SerializedName("attributes") val attributes: AttributesCapituloDmax?,
    @SerializedName("parentPage") val parentPage: ParentPageCapituloDmax?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("uuid") val uuid: String?,
    @SerializedName("metaMedia") val metaMedia: List<Any>?,
    @SerializedName("taxonomies") val taxonomies: List<Any>?,
    @SerializedName("blocks") val blocks: List<BlockItemCapituloDmax>?
)
