/*
 * Receives the GuideChannel found for a channel container that gains focus in the guide grid.
 */
package cyneren;

import guidemodel.GuideChannel;

public interface ChannelSelectionListener {

  void onChannelSelected(GuideChannel channel);
}
