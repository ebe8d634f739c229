package cyneren;

import guidemodel.Channel;

public interface ChannelSelectionListener {

  /**
   * Called when focus lands on a channel container whose row has a channel.
   */
  void onChannelSelected(Channel channel);
}
