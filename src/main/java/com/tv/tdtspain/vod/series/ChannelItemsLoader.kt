/*
 * Appends the items loaded for u7dChannel to the fragment's serieItems.
 */
package com.tv.tdtspain.vod.series

// Función para cargar los items
internal fun SeriesFragment.loadChannelItems() {
    try {

        // If requireContext or loadItems throws, addAll never runs and nothing is added.
        serieItems.addAll(loader.ChannelLoader.loadItems(u7dChannel, requireContext()))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
