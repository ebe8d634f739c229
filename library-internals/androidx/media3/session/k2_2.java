/*
 * Carries a long value and acts either as a Consumer of a PlayerWrapper or as a remote controller
 * task for a controller callback.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class k2_2 implements MediaSessionImpl.RemoteControllerTask, Consumer {

  /** Selects which {@link MediaSessionImpl.PlayerListener} call {@link #run} makes. */
  public final int a;
  public final long b;

  /**
   * The value comes first and the type code last, which is the reverse of the field order.
   */
  public k2_2(long value, int type) {
    a = type;
    b = value;
  }

  @Override
  public void accept(Object player) {
    MediaSessionStub.b1(b, (PlayerWrapper) player);
  }

  @Override
  public void run(MediaSession.ControllerCb callback, int seq) {
    switch (a) {
      case 0:
        MediaSessionImpl.PlayerListener.h(b, callback, seq);
        return;
      // accept ignores a. In run, type 0 takes the first PlayerListener call and every other type
      // takes this one.
      default:
        MediaSessionImpl.PlayerListener.t(b, callback, seq);
        return;
    }
  }
}
