/*
 * Saves state for a saved-state registry in one of two modes fixed by the constructor. Mode 0
 * wraps an activity and returns an empty bundle. Mode 1 keeps an insertion-ordered set of class
 * names and registers itself under a fixed key. Its bundle then carries those names under
 * "classes_to_restore".
 */
package androidx.appcompat.app

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry

class RestartHelper : SavedStateRegistry.SavedStateProvider {
    // 0: provider for the owner's delegate, 1: provider for the classes to restore
    @JvmField
    val mode: Int

    @JvmField
    val captured: Any

    constructor(owner: AppCompatActivity) {
        mode = 0
        captured = owner
    }

    constructor(registry: SavedStateRegistry) {
        mode = 1
        captured = LinkedHashSet<String>()
        // Registering in the constructor means the registry may call saveState from this point on,
        // even while the set is still empty.
        registry.registerSavedStateProvider("androidx.savedstate.Restarter",this)
    }

    override fun saveState(): Bundle {
        return when (mode) {
            0 -> Bundle().apply {
                (captured as AppCompatActivity).getDelegate().javaClass
            }
            else -> {
                val map: Map<String, Any?> = emptyMap()
                val savedState = bundleOf(
                    *map.map { (k, v) -> k to v }.toTypedArray()
                )
                val key = "classes_to_restore"
                // toList takes a snapshot in insertion order. putStringArrayList needs an
                // ArrayList, so the snapshot is reused when it already is one and copied
                // otherwise.
                val classes = (captured as LinkedHashSet<String>).toList()
                savedState.putStringArrayList(key, classes as? ArrayList<String> ?: ArrayList(classes))
                savedState
            }
        }
    }
}
