package com.tv.tdtspain.vod.series;

/**
 * Host of the series screens: goes back as the back key does and shows error dialogs.
 */
public interface SeriesHost {
    void simulateBackKey();

    void showInfoDialog(String title, String message);
}
