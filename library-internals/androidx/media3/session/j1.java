/*
 * Holds a Bundle for two uses. On the controller side, run(MediaControllerImplBase) ignores a and
 * forwards the bundle. On the session side, a picks one of three MediaSessionImpl calls.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.os.RemoteException;

public final class j1 implements MediaControllerStub.ControllerTask, MediaSessionImpl.RemoteControllerTask {

  /** Selects which {@link MediaSessionImpl} call the controller callback task makes. */
  public final int a;
  public final Bundle b;

  public j1(int type, Bundle bundle) {
    this.a = type;
    this.b = bundle;
  }

  @Override
  public void run(MediaControllerImplBase controller) {
    MediaControllerStub.n0(b, controller);
  }

  @Override
  public void run(MediaSession.ControllerCb controller, int seq) throws RemoteException {
    switch (a) {
      case 1:
        MediaSessionImpl.w(b, controller, seq);
        return;
      case 2:
        MediaSessionImpl.E(b, controller, seq);
        return;
      // Type 0, and any value other than 1 or 2, takes this branch.
      default:
        MediaSessionImpl.e(b, controller, seq);
        return;
    }
  }
}
