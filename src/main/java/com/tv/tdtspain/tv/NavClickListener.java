package com.tv.tdtspain.tv;

import android.view.View;

/**
 * mode 0: posición anterior, 1: posición siguiente,
 * otro valor: cierra el panel de detalle en el fragmento padre.
 */
public final class NavClickListener implements View.OnClickListener {

    public final int mode;
    public final EpgDetailFragment selector;

    public NavClickListener(EpgDetailFragment selector, int mode) {
        this.mode = mode;
        this.selector = selector;
    }

    @Override
    public final void onClick(View view) {
        // The value passed can be -1 or one past the last position, because this class does not
        // clamp it.
        switch (mode) {
            case 0: {
                EpgDetailFragment current = selector;
                current.showProgram(current.getCurrentIndex() - 1);
                return;
            }
            case 1: {
                EpgDetailFragment current = selector;
                current.showProgram(current.getCurrentIndex() + 1);
                return;
            }
            default: {
                TvPresenterMarker presenter = selector.getCallbacks();
                // When there is no presenter, the click does nothing.
                if (presenter != null) {
                    // The channel list closes the detail panel.
                    ((ChannelListFragment) presenter).hideEpgDetail();
                }
                return;
            }
        }
    }
}
