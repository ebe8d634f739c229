/*
 * Maps one Infinity program entry; the escaped dollar signs make Gson match keys that literally
 * contain "mediasetprogram$", and the description, page URL and rights may be null.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class ProgramInfinity(
    @SerializedName("title") val title: String,
    @SerializedName("guid") val guid: String,
    @SerializedName("description") val description: String?,
    @SerializedName("mediasetprogram\$videoPageUrl") val videoPageUrl: String?,
    @SerializedName("thumbnails") val thumbnails: Thumbnails,
    @SerializedName("mediasetprogram\$channelsRights") val channelsRights: List<String>?
)
