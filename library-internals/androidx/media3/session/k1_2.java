/*
 * Holds an int, a SessionCommand and two Bundles, and forwards all four to a controller-side or a
 * session-side static method, depending on which run overload is invoked.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.os.RemoteException;

public final class k1_2 implements MediaControllerStub.ControllerTask, MediaSessionImpl.RemoteControllerTask {
  public final int a;
  public final SessionCommand b;
  public final Bundle c;
  public final Bundle d;

  /**
   * The index is never switched on here. It is passed through unchanged as the first argument of
   * both calls.
   */
  public k1_2(int index, SessionCommand command, Bundle bundle1, Bundle bundle2) {
    this.a = index;
    this.b = command;
    this.c = bundle1;
    this.d = bundle2;
  }

  @Override
  public void run(MediaControllerImplBase mediaControllerImplBase) {
    MediaControllerStub.X(this.a, this.b, this.c, this.d, mediaControllerImplBase);
  }

  @Override
  public void run(MediaSession.ControllerCb controllerCb, int i) throws RemoteException {
    MediaSessionImpl.x(this.a, this.b, this.c, this.d, controllerCb, i);
  }
}
