/*
 * Models a Gson-parsed response page: a typed, titled row of a3media program items with its link,
 * paging info, row size and description.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class ProgracionResponsea3media(
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("href") val href: String,
    @SerializedName("itemRows") val itemRows: List<Programaa3media>,
    @SerializedName("pageInfo") val pageInfo: PageInfo,
    @SerializedName("rowSize") val rowSize: String,
    @SerializedName("description") val description: String
)
