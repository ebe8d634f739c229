package cyneren;

import textinput.GuideContentState;

public final class NoFilter extends GuideContentState {

  /**
   * Shared instance; adds nothing to the GuideContentState defaults.
   */
  public static final NoFilter INSTANCE = new NoFilter();
}
