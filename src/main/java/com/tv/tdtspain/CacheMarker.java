package com.tv.tdtspain;

/**
 * Host told when the saved favourites or category filter change.
 */
public interface CacheMarker {
    void refreshFilterState();

    void onFavoritesChanged();
}
