package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

// --------- Modelos para el JSON de A3Media ---------

data class ItemRowA3Media(
    @SerializedName("title") val title: String?,
    @SerializedName("image") val image: ImageA3Media?,
    @SerializedName("link") val link: MediaLink?,
    @SerializedName("type") val type: String?,
    @SerializedName("contentId") val contentId: String?,
    @SerializedName("mainChannel") val mainChannel: String?,
    @SerializedName("formatId") val formatId: String?,
    @SerializedName("monoChapter") val monoChapter: Boolean?,
    @SerializedName("ageRating") val ageRating: String?,
    @SerializedName("category") val category: String?,
    @SerializedName("genre") val genre: String?,
    @SerializedName("logoURL") val logoURL: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("claim") val claim: String?,
    @SerializedName("hideClaimHighlight") val hideclaimhighlight: Boolean?,
    @SerializedName("tagType") val tagType: String?,
    @SerializedName("captionText") val captionText: String?,
    @SerializedName("lowercaseText") val lowercaseText: String?
)
