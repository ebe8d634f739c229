/*
 * Maps a named node with an optional children list; both default to null when absent.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class StructureTV3(
    @SerializedName("name") val name: String? = null,
    @SerializedName("children") val children: List<ChildItem>? = null,
)
