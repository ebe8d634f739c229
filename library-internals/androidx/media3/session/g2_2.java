/*
 * Wraps a SessionError as a MediaSessionImpl.RemoteControllerTask. Its run passes the stored
 * error, the controller callback and the sequence number to one of three static MediaSessionImpl
 * methods.
 */
package androidx.media3.session;

import android.os.RemoteException;

public final class g2_2 implements MediaSessionImpl.RemoteControllerTask {

  /** Selects which {@link MediaSessionImpl} call {@link #run} makes. */
  public final int a;
  public final SessionError b;

  public g2_2(int type, SessionError sessionError) {
    a = type;
    b = sessionError;
  }

  @Override
  public final void run(MediaSession.ControllerCb controller, int seq) throws RemoteException {
    switch (a) {
      case 0:
        MediaSessionImpl.C(b, controller, seq);
        return;
      case 1:
        MediaSessionImpl.B(b, controller, seq);
        return;
      // Every type other than 0 or 1, negative values included, falls through to this branch.
      default:
        MediaSessionImpl.g(b, controller, seq);
        return;
    }
  }
}
