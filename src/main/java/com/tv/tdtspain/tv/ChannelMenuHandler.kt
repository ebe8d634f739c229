package com.tv.tdtspain.tv

import com.tv.tdtspain.ActivityMainV2

/**
 * Runs the command chosen in the channel list options menu on the host.
 */
internal class ChannelMenuHandler(
    private val fragment: ChannelListFragment
) : (String) -> Unit {
    override fun invoke(action: String) {
        fragment.callbacks?.let {
            val activity = it as ActivityMainV2
            when (action) {
                "activarfavoritos" -> activity.toggleFavorites()
                "activarcategorias" -> activity.toggleCategoryFilter(false)
                "seleccionarcategorias" -> activity.showCategoryDialog()
            }
        }
    }
}
