/*
 * Gson-mapped holder for one integer read from the JSON key "ID", with value equality on that id;
 * it stays 0 when the key is absent.
 */
package com.tv.tdtspain.vod.series;

import com.google.gson.annotations.SerializedName;


public final class WebPlaylistEtb {
    @SerializedName(value = "ID")
    private int id;

    public final int getId() {
        return this.id;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WebPlaylistEtb)) {
            return false;
        }
        final WebPlaylistEtb webPlaylistETB = (WebPlaylistEtb)other;
        return this.id == webPlaylistETB.id;
    }

    @Override
    public final int hashCode() {
        // The id itself is the hash, so equal ids give equal hashes as equals requires.
        return this.id;
    }

    @Override
    public final String toString() {
        return "WebPlaylistETB(id=" + this.id + ")";
    }
}
