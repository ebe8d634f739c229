/*
 * Gson-mapped holder of one nullable "type" string; equality, hashing and the string form all
 * depend on that single field.
 */
package com.tv.tdtspain.vod.series

import com.google.gson.annotations.SerializedName

class PackageInfoCapituloDmax {
    /**
     * JSON field "type" is mapped through the SerializedName annotation.
     */
    @SerializedName("type")
    private var type: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackageInfoCapituloDmax) return false
        return type == other.type
    }

    /**
     * A null type hashes to 0, so two holders with null type are equal and hash alike.
     */
    override fun hashCode(): Int = type?.hashCode() ?: 0

    override fun toString(): String = "PackageInfoCapituloDmax(type=$type)"
}
