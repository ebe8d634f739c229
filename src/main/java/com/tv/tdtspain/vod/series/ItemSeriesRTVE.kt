/*
 * Holds one page of an RTVE series collection as parsed by Gson. Only collectionItems and
 * totalPages are public. The paging counters number, size, totalItems and numElements stay
 * private, along with the descriptive fields. Gson sets fields by reflection, so a key missing
 * from the JSON can leave a property with a non-null type null at runtime.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class ItemSeriesRTVE(
    @SerializedName("itemDestacado") private val itemDestacado: Any?,
    @SerializedName("collectionItems") val collectionItems: List<CollectionItemSeriesRTVE>,
    @SerializedName("id") private val id: String,
    @SerializedName("onlyNewsItems") private val onlyNewsItems: Boolean,
    @SerializedName("htmlUrl") private val htmlUrl: String,
    @SerializedName("name") private val name: String,
    @SerializedName("title") private val title: String,
    @SerializedName("urlTitle") private val urlTitle: String,
    @SerializedName("anteTitle") private val anteTitle: String,
    @SerializedName("description") private val description: String,
    @SerializedName("generatePf") private val generatePf: Boolean,
    @SerializedName("context") private val context: String,
    @SerializedName("template") private val template: String,
    @SerializedName("designCode") private val designCode: String,
    @SerializedName("type") private val type: String,
    @SerializedName("modificationDate") private val modificationDate: String,
    @SerializedName("hidePublicationDate") private val hidePublicationDate: Boolean,
    @SerializedName("previews") private val previews: PreviewsSeriesRTVE,
    @SerializedName("seo") private val seo: SeoInfo,
    @SerializedName("number") private val number: Int,
    @SerializedName("size") private val size: Int,
    @SerializedName("totalItems") private val totalItems: Int,
    @SerializedName("totalPages") val totalPages: Int,
    @SerializedName("numElements") private val numElements: Int
)
