/*
 * Gson maps a JSON object of SEO metadata here; technicalSeo is typed Any?, so it takes whatever
 * JSON value appears under that key, including null, while the other five fields are Strings.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

data class SeoInfo(
    @SerializedName("imageSEO") val imageSEO: String,
    @SerializedName("metaTitle") val metaTitle: String,
    @SerializedName("metaDescription") val metaDescription: String,
    @SerializedName("metaKeywords") val metaKeywords: String,
    @SerializedName("technicalSeo") val technicalSeo: Any?,
    @SerializedName("permalink") val permalink: String,
) {
    /**
     * The printed label is SeoSeriesRTVE, not the class name.
     */
    override fun toString(): String {
        return "SeoSeriesRTVE(imageSEO=$imageSEO, metaTitle=$metaTitle, metaDescription=$metaDescription, metaKeywords=$metaKeywords, technicalSeo=$technicalSeo, permalink=$permalink)"
    }
}
