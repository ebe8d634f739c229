/*
 * Holds a channel's image URL, name and id as an immutable value.
 */
package epg

data class EPGChannel(
    val imageURL: String,
    val name: String,
    val id: String
)
