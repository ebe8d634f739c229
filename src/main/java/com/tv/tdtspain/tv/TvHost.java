package com.tv.tdtspain.tv;

import app.catalog.Channel;
import com.tv.tdtspain.ActivityMainV2;

/**
 * Host of the channel list, the guides and the player: plays or changes channel, closes the
 * player, and runs the channel list's filter commands.
 */
public interface TvHost {
    void playChannel(Channel channel, ActivityMainV2.PlayOrigin origenPlay);

    void goToTvChannel(int channelIndex);

    void returnToMain(boolean clearExoplayer);

    void toggleFavorites();

    void toggleCategoryFilter(boolean forzardesactivar);

    void showCategoryDialog();
}
