package com.tv.tdtspain.tv;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ScrollFocusRunnable implements Runnable {

    public final int mode;

    public final RecyclerView rv;

    public final int index;

    public ScrollFocusRunnable(final RecyclerView rv, final int index, final int mode) {
        this.mode = mode;
        this.rv = rv;
        this.index = index;
    }

    @Override
    public final void run() {
        // Mode 0 scrolls and then queues mode 1. Any other mode only requests focus.
        switch (mode) {

            case 0: {
                scrollAndPostFocus(rv, index);
                break;
            }

            default: {
                focusItem(rv, index);
                break;
            }
        }
    }


    // --------------------------------------------------------------------
    // Case 0
    // Flujo:
    //      1) Se desplaza la lista hasta el indice.
    //      2) Se encola (post) la peticion de foco para ese indice, de modo
    //         que se ejecute tras el layout.
    // --------------------------------------------------------------------
    private void scrollAndPostFocus(final RecyclerView rv, final int index) {
        rv.scrollToPosition(index);
        // Posting defers the focus step to a later pass of the message loop, after the scroll has
        // had a chance to lay out the target row.
        rv.post(new ScrollFocusRunnable(rv, index, 1));
    }


    // --------------------------------------------------------------------
    // Case DEFAULT
    // Flujo:
    //      1) Se obtiene el ViewHolder del RecyclerView en esa posicion.
    //      2) Si su vista existe, se le solicita el foco.
    // --------------------------------------------------------------------
    private void focusItem(final RecyclerView rv, final int index) {
        final RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(index);   // obtener el ViewHolder en esa posicion

        // The holder can be null when the row is not attached, and then focus is simply skipped.
        if (vh != null) {
            View it = vh.itemView;
            if (it != null) {
                it.requestFocus();                 // solicitar el foco al ItemView
            }
        }
    }
}
