package com.tv.tdtspain

import android.view.View
import com.tv.tdtspain.utilidades.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Actualiza el icono de filtro y los titulos del menu segun el estado de favoritos y categorias.
// Con favoritos desactivados y categorias activadas se muestra el icono de filtro.
suspend fun ActivityMainV2.updateMenuState() {
    val favoritesEnabled = AppUtils.isFavoritesOptionEnabled(this@updateMenuState)
    val categoriesEnabled = AppUtils.isCategoriesActivated(this@updateMenuState)
    withContext(Dispatchers.Main) {
        if (favoritesEnabled) {
            favoriteactivated.setImageResource(R.drawable.ic_favoriteactived)
            favoriteactivated.visibility = View.VISIBLE
            navigationView.menu.findItem(R.id.menu_activarfavorites).title = "Desactivar Favoritos"
        } else {
            favoriteactivated.setVisibility(View.GONE)
            navigationView.menu.findItem(R.id.menu_activarfavorites).title = "Activar Favoritos"
            if (categoriesEnabled) {
                favoriteactivated.setImageResource(R.drawable.ic_filter_azul)
                favoriteactivated.visibility = View.VISIBLE
            }
        }
        if (categoriesEnabled) {
            navigationView.menu.findItem(R.id.menu_activarcategorias).title = "Desactivar Categorías"
        } else {
            navigationView.menu.findItem(R.id.menu_activarcategorias).title = "Activar Categorías"
        }
    }
}

// Icono de favoritos/filtro de la barra superior
private val ActivityMainV2.favoriteactivated get() = favoriteIcon
