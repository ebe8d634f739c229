/*
 * Holds the list of active group names read from the JSON key "grupos", with value equality over
 * that list; if the key is absent, the list stays empty.
 */
package app.catalog

import com.google.gson.annotations.SerializedName

/**
 * Lista de grupos activos.
 */
class ActiveGroups {
    @SerializedName("grupos")
    private val grupos: MutableList<String> = ArrayList()

    /**
     * Returns the backing list itself, not a copy, typed as read-only.
     */
    fun getGroups(): List<String> {
        return grupos
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }
        if (obj !is ActiveGroups) {
            return false
        }
        return this.grupos == obj.grupos
    }

    override fun hashCode(): Int {
        return grupos.hashCode()
    }

    override fun toString(): String {
        return "GroupsActivos(grupos=$grupos)"
    }
}
