/*
 * Gson wrapper whose "listings" array becomes a list of ListingInfinity.
 */
package com.tv.tdtspain.vod.catchup

import com.google.gson.annotations.SerializedName

data class EntryListings(
	@SerializedName("listings")
    var listings: List<ListingInfinity>
) {
    override fun toString(): String = "EntryInfinity(listings=$listings)"
}
