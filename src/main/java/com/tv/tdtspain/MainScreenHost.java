package com.tv.tdtspain;

import android.widget.TextView;

/**
 * Main screen: top menu selection and the refresh that follows the ad step.
 */
public interface MainScreenHost {
    void selectMenuOption(TextView option);

    /**
     * Called when the ad step finishes, whether the ad played, failed to load or failed to play.
     */
    void refreshOnUiThread();
}
