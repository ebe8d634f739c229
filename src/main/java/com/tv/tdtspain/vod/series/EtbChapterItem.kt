/*
 * Gson maps one chapter record from a JSON response onto this data class, binding each property to
 * an upper-case JSON key through @SerializedName; LENGTH is read as a Long and every other field
 * as a String.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class EtbChapterItem(
    @SerializedName("ID_WEB_MEDIA") val idWebMedia: String,
    @SerializedName("ID") val id: String,
    @SerializedName("CHAPTER_ES") val chapterEs: String,
    @SerializedName("START_DATE") val startDate: String,
    @SerializedName("END_DATE") val endDate: String,
    @SerializedName("STILL_URL") val stillUrl: String,
    @SerializedName("THUMBNAIL_URL") val thumbnailUrl: String,
    @SerializedName("LENGTH") val length: Long
) {
    /**
     * The printed label is WebMediaItemETB, not the class name.
     */
    override fun toString(): String {
        return "WebMediaItemETB(idWebMedia=$idWebMedia, id=$id, chapterEs=$chapterEs, startDate=$startDate, endDate=$endDate, stillUrl=$stillUrl, thumbnailUrl=$thumbnailUrl, length=$length)"
    }
}
