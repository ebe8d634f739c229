/*
 * Holds one shared default x0 built from five empty maps and the value 7.
 */
package sessions;

import com.google.firebase.sessions.x0;

import util.MapUtils;

public abstract class SessionConfigs {

  public static final x0 DEFAULT_CONFIG = new x0(
      MapUtils.empty(),
      MapUtils.empty(),
      MapUtils.empty(),
      MapUtils.empty(),
      MapUtils.empty(),
      7
  );
}
