package com.tv.tdtspain

import android.view.View
import com.tv.tdtspain.utilidades.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Actualiza el icono de filtro y los titulos del menu segun el estado de favoritos y categorias.
// Con favoritos desactivados y categorias activadas se muestra el icono de filtro.
suspend fun ActivityMainV2.updateMenuState() {
    // Settings are read on the caller's context; only view changes move to Main.
    val favoritesEnabled = AppUtils.isFavoritesOptionEnabled(this@updateMenuState)
    val categoriesEnabled = AppUtils.isCategoriesActivated(this@updateMenuState)
    // Icon and menu titles are views and must change on the main thread.
    withContext(Dispatchers.Main) {
        if (favoritesEnabled) {
            favoriteIcon.setImageResource(R.drawable.ic_favoriteactived)
            favoriteIcon.visibility = View.VISIBLE
            navigationView.menu.findItem(R.id.menu_activarfavorites).title = "Desactivar Favoritos"
        } else {
            // Hidden first; the filter branch below may show it again with another image.
            favoriteIcon.setVisibility(View.GONE)
            navigationView.menu.findItem(R.id.menu_activarfavorites).title = "Activar Favoritos"
            // Favorites take precedence over the filter icon.
            if (categoriesEnabled) {
                favoriteIcon.setImageResource(R.drawable.ic_filter_azul)
                favoriteIcon.visibility = View.VISIBLE
            }
        }
        if (categoriesEnabled) {
            navigationView.menu.findItem(R.id.menu_activarcategorias).title = "Desactivar Categorías"
        } else {
            navigationView.menu.findItem(R.id.menu_activarcategorias).title = "Activar Categorías"
        }
    }
}
