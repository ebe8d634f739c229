package com.tv.tdtspain

import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.catalog.AppState
import app.settings.SettingsFragment
import com.google.android.material.navigation.NavigationView
import com.tv.tdtspain.pagos.ProductPurchaseClickListener
import favorites.FavoritesFragment
import info.InfoFragment

/**
 * Drawer items. Favourites, settings and info open over the main frame, which hides until back
 * closes them again (see the back chain in ActivityMainV2.dispatchKeyEvent); the other items act
 * and leave the drawer.
 */
class MainNavigationListener(
    private val activity: ActivityMainV2
) : NavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_favorites -> {
                val fragment = FavoritesFragment()
                activity.favoritesFragment = fragment
                activity.favoritesView = openScreen(R.id.framefavorites, fragment)
            }
            R.id.menu_configuracion -> {
                val fragment = SettingsFragment()
                activity.settingsFragment = fragment
                activity.settingsView = openScreen(R.id.framesettings, fragment)
            }
            R.id.menu_info -> {
                val fragment = InfoFragment()
                activity.infoFragment = fragment
                activity.infoView = openScreen(R.id.frameinfo, fragment)
            }
            R.id.menu_subcripcion -> {
                activity.drawerLayout.closeDrawers()
                showSubscriptions()
                return false
            }
            R.id.menu_activarfavorites -> {
                activity.drawerLayout.closeDrawers()
                activity.toggleFavorites()
                return false
            }
            R.id.menu_activarcategorias -> {
                activity.drawerLayout.closeDrawers()
                activity.toggleCategoryFilter(false)
                return false
            }
            else -> return false
        }
        // true marks the item as selected in the drawer. The items that only act return false, so
        // none stays highlighted.
        return true
    }

    /**
     * A new fragment is placed each time, so the screen always starts from the saved values.
     */
    private fun openScreen(containerId: Int, fragment: Fragment): View {
        // Set only while the views below swap and reset before returning.
        AppState.ignoreFocusEvents = true
        activity.drawerLayout.closeDrawers()
        val container = activity.findViewById<View>(containerId)
        // commit is asynchronous, so the fragment's views appear after this method returns, inside
        // a container that is already visible.
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment)
            .commit()
        // The main frame is hidden so only the opened screen shows; back brings it back.
        activity.principalFrame.visibility = View.GONE
        container.visibility = View.VISIBLE
        AppState.ignoreFocusEvents = false
        return container
    }

    /**
     * Lists the offers in AppState.subscriptions, in that order, for ProductPurchaseClickListener.
     */
    private fun showSubscriptions() {
        // Empty when billing has not loaded offers or failed, so the user sees a message instead
        // of an empty list.
        if (AppState.subscriptions.isEmpty()) {
            Toast.makeText(activity, "No se pudieron cargar las suscripciones", Toast.LENGTH_SHORT).show()
            return
        }
        // Row positions match the indexes of AppState.subscriptions because offers is mapped from
        // it in order.
        val offers = AppState.subscriptions.map { it.descripcion + " - " + it.precio }
        val listView = ListView(activity)
        listView.adapter = ArrayAdapter(activity, android.R.layout.simple_list_item_1, offers)
        val dialog = AlertDialog.Builder(activity)
            .setTitle("Suscripción")
            .setView(listView)
            .setNegativeButton("Cancelar", DialogClickListener(0))
            .create()
        // Set after create because the listener needs the built dialog to close it.
        listView.onItemClickListener = ProductPurchaseClickListener(activity, dialog)
        dialog.show()
    }
}
