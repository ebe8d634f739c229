/*
 * Holds a target object and a position in milliseconds, and serves both as a session-side task and
 * as a controller-side remote task. Each run overload casts b to a different type. If b does not
 * hold the type that overload expects, the cast throws ClassCastException.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.MediaItem;

public final class h0_2
    implements MediaControllerImplBase.RemoteSessionTask, MediaSessionStub.SessionTask {

  /** A {@link MediaItem} when used as a session task, else a {@link MediaControllerImplBase}. */
  public final Object b;
  public final long a;

  public h0_2(Object target, long positionMs) {
    b = target;
    a = positionMs;
  }

  @Override
  public Object run(
      MediaSessionImpl sessionImpl, MediaSession.ControllerInfo controllerInfo, int sequenceNumber) {
    // Session side: b must be the MediaItem that is passed with the position.
    return MediaSessionStub.c1((MediaItem) b, a, sessionImpl, controllerInfo, sequenceNumber);
  }

  @Override
  public void run(IMediaSession iSession, int seq) throws RemoteException {
    // Controller side: b must be the MediaControllerImplBase.
    MediaControllerImplBase.R0((MediaControllerImplBase) b, a, iSession, seq);
  }
}
