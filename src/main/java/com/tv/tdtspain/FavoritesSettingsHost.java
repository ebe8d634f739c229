package com.tv.tdtspain;

/**
 * Host of the favourites and settings screens.
 */
public interface FavoritesSettingsHost {
    /** The settings back button: closes and saves as the back key does. */
    void onBackButtonClick();

    /** Focuses the first row of the favourites' channel list once it is laid out. */
    void focusChannelList();

    /** Focuses the given row of the favourites list once it is laid out. */
    void focusFavoritesList(int position);
}
