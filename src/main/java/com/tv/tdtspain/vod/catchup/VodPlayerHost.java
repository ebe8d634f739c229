package com.tv.tdtspain.vod.catchup;

import app.catalog.Channel;
import app.catalog.U7dEvent;

/**
 * Host that plays a catch-up or continue-watching event.
 */
public interface VodPlayerHost {
    void playVod(Channel channel, U7dEvent episodeProgress, boolean isu7d);
}
