package com.tv.tdtspain;

/**
 * Host told when the saved favourites or category filter change.
 */
public interface ChannelFilterHost {
    /**
     * Called after the category filter changes, so the screen shows the new state.
     */
    void refreshFilterState();

    void onFavoritesChanged();
}
