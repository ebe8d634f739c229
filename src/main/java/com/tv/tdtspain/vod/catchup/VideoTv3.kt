/*
 * Holds one video record read from JSON whose keys differ from the property names, each mapped by
 * its serialized name. Every field has a null default, so a missing key leaves null instead of
 * failing.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

/**
 * Dates and duration stay as raw, unparsed strings; version and id are nullable Ints, so an absent
 * value reads as null, not zero.
 */
data class VideoTv3(

    @SerializedName("tipus_contingut")
    val contentType: String? = null,

    @SerializedName("durada")
    val duration: String? = null,

    @SerializedName("tipologia")
    val typology: String? = null,

    @SerializedName("nom_friendly")
    val friendlyName: String? = null,

    @SerializedName("permatitle")
    val permaTitle: String? = null,

    @SerializedName("versio")
    val version: Int? = null,

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("titol")
    val title: String? = null,

    @SerializedName("data_publicacio")
    val publicationDate: String? = null,

    @SerializedName("data_caducitat")
    val expirationDate: String? = null,

    @SerializedName("imatges")
    val images: List<ImageInfo>? = null
) {
    /**
     * Prints the JSON-style names in camelCase rather than the property names, and shows images
     * through each ImageInfo's own toString.
     */
    override fun toString() =
        "VideoTV3(tipusContingut=$contentType, durada=$duration, tipologia=$typology, " +
                "nomFriendly=$friendlyName, permatitle=$permaTitle, versio=$version, id=$id, titol=$title, " +
                "dataPublicacio=$publicationDate, dataCaducitat=$expirationDate, imatges=$images)"
}
