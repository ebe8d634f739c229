package com.tv.tdtspain.tv;

import android.view.View;

/**
 * Listener del grid que traslada el click de la tile al indice
 * correcto (a partir del indice 2 se descuenta el slot de ad).
 */
public final class ClampedIndexListener implements View.OnClickListener {

    public final int index;
    public final ProgramAdapter adapter;

    public ClampedIndexListener(final int index, final ProgramAdapter adapter) {
        this.index = index;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int i = index;
        // Positions 0 and 1 come before the ad slot. For example, tile 3 with an ad maps to item
        // 2, while tile 1 stays 1.
        if (i > 1 && adapter.hasAdSlot()) {
            i--;
        }
        adapter.getListener().invoke(Integer.valueOf(i));
    }
}
