package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName as b_2

/**
 * Dmax chapter page as returned by the service; all fields are nullable so missing keys do not
 * fail parsing, and breadcrumbs, metaMedia and taxonomies are left untyped.
 */
data class SerieDetallesCapituloDmax(
    @b_2("title") val title: String?,
    @b_2("articleContent") val articleContent: String?,
    @b_2("dateCreated") val dateCreated: String?,
    @b_2("dateLastModified") val dateLastModified: String?,
    @b_2("datePublished") val datePublished: String?,
    @b_2("type") val type: String?,
    @b_2("subtitle") val subtitle: String?,
    @b_2("description") val description: String?,
    @b_2("metaTitle") val metaTitle: String?,
    @b_2("metaDescription") val metaDescription: String?,
    @b_2("adMeta") val adMeta: AdMetaCapituloDmax?,
    @b_2("breadcrumbs") val breadcrumbs: List<Any>?,
    @b_2("userMeta") val userMeta: UserMetaCapituloDmax?,
    @b_2("attributes") val attributes: AttributesCapituloDmax?,
    @b_2("parentPage") val parentPage: ParentPageCapituloDmax?,
    @b_2("slug") val slug: String?,
    @b_2("uuid") val uuid: String?,
    @b_2("metaMedia") val metaMedia: List<Any>?,
    @b_2("taxonomies") val taxonomies: List<Any>?,
    @b_2("blocks") val blocks: List<BlockItemCapituloDmax>?
)
