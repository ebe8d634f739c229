/*
 * Combines a target object and a boolean flag so one class serves both as a listener Consumer and
 * as a session task, with a choosing the call in each. The two methods read a differently. accept
 * treats 0 as its special case, while run treats 1 as its special case. So type 0 sends run to the
 * List branch, and type 1 sends accept to the AudioAttributes branch.
 */
package androidx.media3.session;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Consumer;

import java.util.List;

public final class i1_2 implements Consumer, MediaSessionStub.SessionTask {

  /** Selects which call {@link #accept} and {@link #run} make. */
  public final int a;
  public final Object c;
  public final boolean b;

  public i1_2(int type, Object target, boolean flag) {
    a = type;
    c = target;
    b = flag;
  }

  @Override
  public void accept(Object listener) {
    switch (a) {
      case 0:
        MediaControllerImplLegacy.ControllerCompatCallback.c(
            (MediaControllerImplLegacy.ControllerCompatCallback) c,
            b,
            (MediaController.Listener) listener);
        return;
      // Every type other than 0 treats c as AudioAttributes and the consumed object as a
      // PlayerWrapper.
      default:
        MediaSessionStub.j1((AudioAttributes) c, b, (PlayerWrapper) listener);
        return;
    }
  }

  @Override
  public Object run(
      MediaSessionImpl sessionImpl, MediaSession.ControllerInfo controller, int sequenceNumber) {
    switch (a) {
      case 1:
        return MediaSessionStub.m1((MediaItem) c, b, sessionImpl, controller, sequenceNumber);
      // Type 0, and any type other than 1, treats c as a List of items.
      default:
        return MediaSessionStub.R0((List) c, b, sessionImpl, controller, sequenceNumber);
    }
  }
}
