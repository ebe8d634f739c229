package app.catalog

import com.google.gson.annotations.SerializedName as b_2

/**
 * The version stays a string, so any comparison between two values is textual, not numeric.
 */
data class Version(
    @b_2("version")
    val version: String = ""
)
