package cyneren;

import textinput.InputBehavior;

public final class NoTransformation extends InputBehavior {

  /**
   * Shared instance; adds nothing to the InputBehavior defaults.
   */
  public static final NoTransformation INSTANCE = new NoTransformation();
}
