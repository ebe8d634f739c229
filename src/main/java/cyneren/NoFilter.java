package cyneren;

import textinput.InputBehavior;

public final class NoFilter extends InputBehavior {

  /**
   * Shared instance; adds nothing to the InputBehavior defaults.
   */
  public static final NoFilter INSTANCE = new NoFilter();
}
