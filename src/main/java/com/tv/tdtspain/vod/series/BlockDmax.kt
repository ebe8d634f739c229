/*
 * Maps one JSON content block and its show items through Gson.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

/**
 * Kotlin types here are non-null, yet Gson still leaves a field null when its key is missing.
 */
data class BlockDmax(
    @SerializedName("title") val title: String,
    @SerializedName("category") val category: String,
    @SerializedName("type") val type: String,
    @SerializedName("itemsType") val itemsType: String,
    @SerializedName("rendering") val rendering: String,
    @SerializedName("anchorName") val anchorName: Boolean,
    @SerializedName("contentTitle") val contentTitle: String,
    @SerializedName("items") val items: List<ShowPageItemDmax>
)
