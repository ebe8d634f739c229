/*
 * Pairs a SessionCommand with its argument Bundle as a RemoteControllerTask. run passes both, with
 * the controller callback and the sequence number, to one of two static MediaSessionImpl methods
 * chosen by a.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.os.RemoteException;

public final class h2_2 implements MediaSessionImpl.RemoteControllerTask {

  /** Selects which {@link MediaSessionImpl} call {@link #run} makes. */
  public final int a;
  public final SessionCommand b;
  public final Bundle c;

  public h2_2(int type, SessionCommand command, Bundle args) {
    a = type;
    b = command;
    c = args;
  }

  @Override
  public final void run(MediaSession.ControllerCb controller, int seq) throws RemoteException {
    switch (a) {
      case 0:
        MediaSessionImpl.t(b, c, controller, seq);
        return;
      // Every type other than 0 lands here.
      default:
        MediaSessionImpl.b(b, c, controller, seq);
        return;
    }
  }
}
