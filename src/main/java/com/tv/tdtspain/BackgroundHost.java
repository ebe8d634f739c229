package com.tv.tdtspain;

/**
 * Host of the lists whose focused item sets the screen background.
 */
public interface BackgroundHost {
    /**
     * Receives the background value of the focused item.
     */
    void setBackground(String background);
}
