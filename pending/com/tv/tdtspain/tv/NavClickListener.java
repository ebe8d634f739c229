package com.tv.tdtspain.tv;

import android.view.View;

/**
 * mode 0: posición anterior, 1: posición siguiente,
 * otro valor: aplica la selección actual del presentador.
 */
public final class NavClickListener implements View.OnClickListener {

    public final int mode;
    public final PositionSelector selector;

    public NavClickListener(PositionSelector selector, int mode) {
        this.mode = mode;
        this.selector = selector;
    }

    @Override
    public final void onClick(View view) {
        // The value passed can be -1 or one past the last position, because this class does not
        // clamp it.
        switch (mode) {
            case 0: {
                PositionSelector current = selector;
                current.setPosition(current.currentPosition - 1);
                return;
            }
            case 1: {
                PositionSelector current = selector;
                current.setPosition(current.currentPosition + 1);
                return;
            }
            default: {
                TvPresenterMarker presenter = selector.presenter;
                // When there is no presenter, the click does nothing.
                if (presenter != null) {
                    SelectionPresenter selectionPresenter = (SelectionPresenter) presenter;
                    // Applies the presenter's own current selection, then refreshes it.
                    selectionPresenter.applySelection(selectionPresenter.currentSelection);
                    selectionPresenter.update();
                }
                return;
            }
        }
    }
}
