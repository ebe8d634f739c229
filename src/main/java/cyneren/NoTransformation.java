package cyneren;

import textinput.GuideContentState;

public final class NoTransformation extends GuideContentState {

  /**
   * Shared instance; adds nothing to the GuideContentState defaults.
   */
  public static final NoTransformation INSTANCE = new NoTransformation();
}
