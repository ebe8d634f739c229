/*
 * Wraps a single version string read from the JSON key "version", which stays empty when that key
 * is absent.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

data class Version(
    @SerializedName("version")
    val version: String = ""
)
