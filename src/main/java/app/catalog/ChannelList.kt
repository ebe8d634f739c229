/*
 * Wraps the channel list under the JSON key "canales" and compares instances by that list, element
 * by element and in order, using JsonChannel equality.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * Respuesta con la lista de canales.
 */
class ChannelList {
    @SerializedName("canales")
    private val channels: MutableList<JsonChannel> = ArrayList()

    /**
     * Hands out the backing list itself, typed as read-only; it is empty when the key is absent.
     */
    fun getChannels(): List<JsonChannel> {
        return channels
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is ChannelList) {
            return false
        }
        return this.channels == obj.channels
    }

    override fun hashCode(): Int {
        return channels.hashCode()
    }

    override fun toString(): String {
        return "JsonChannels(canales=$channels)"
    }
}
