/*
 * Turns popup menu choices into command strings for the adapter's onMenuAction callback.
 * Favourites becomes "activarfavoritos", activarcategorias passes through unchanged, and
 * categorias becomes "seleccionarcategorias".
 */
package com.tv.tdtspain.tv;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.tv.tdtspain.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CategoryMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final ChannelAdapter adapter;

    public CategoryMenuListener(final ChannelAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Function1<? super String, Unit> callback = adapter.onMenuAction;
        int itemId = item.getItemId();
        if (itemId == R.id.favoritos) {
            callback.invoke("activarfavoritos");
            return true;
        }
        if (itemId == R.id.activarcategorias) {
            callback.invoke("activarcategorias");
            return true;
        }
        if (itemId == R.id.categorias) {
            callback.invoke("seleccionarcategorias");
            return true;
        }
        // An unknown item id is reported as not handled, and no command is sent.
        return false;
    }
}
