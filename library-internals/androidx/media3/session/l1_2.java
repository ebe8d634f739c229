/*
 * Holds one untyped target and a code, and implements five interfaces so several call sites can
 * share one class. The codes are split by method. run(MediaControllerImplBase) handles 0 and
 * otherwise casts to SessionPositionInfo. run(ControllerCb, int) handles 2 to 4 and otherwise
 * casts to VideoSize. The session-task run handles 6 and 7 and otherwise casts to
 * ControllerPlayerTask. The player-task run and accept ignore a.
 */
package androidx.media3.session;

import androidx.media3.common.DeviceInfo;
import androidx.media3.common.Rating;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Consumer;

public final class l1_2 implements MediaControllerStub.ControllerTask, MediaSessionImpl.RemoteControllerTask,
    MediaSessionStub.SessionTask, MediaSessionStub.ControllerPlayerTask, Consumer {

  /** To differentiate the usage context. */
  public final int a;
  /** Target object; its type depends on {@link #a}. */
  public final Object b;

  public l1_2(Object target, int type) {
    this.a = type;
    this.b = target;
  }

  @Override
  public void run(MediaControllerImplBase controller) {
    switch (a) {
      case 0:
        MediaControllerStub.Y((ConnectionState) this.b, controller);
        return;
      // Every code other than 0 expects b to be a SessionPositionInfo.
      default:
        MediaControllerStub.k0((SessionPositionInfo) this.b, controller);
        return;
    }
  }

  @Override
  public void run(MediaSession.ControllerCb controller, int seq) {
    switch (a) {
      case 2:
        MediaSessionImpl.s((MediaSessionImpl) b, controller, seq);
        return;
      case 3:
        MediaSessionImpl.PlayerListener.v((DeviceInfo) b, controller, seq);
        return;
      case 4:
        MediaSessionImpl.PlayerListener.w((Tracks) b, controller, seq);
        return;
      // Every code other than 2, 3 or 4 expects b to be a VideoSize.
      default:
        MediaSessionImpl.PlayerListener.o((VideoSize) b, controller, seq);
        return;
    }
  }

  @Override
  public Object run(
      MediaSessionImpl sessionImpl, MediaSession.ControllerInfo controllerInfo, int seq) {
    switch (a) {
      case 6:
        return MediaSessionStub.S0((Rating) this.b, sessionImpl, controllerInfo, seq);
      case 7:
        // Code 7 also casts the session to MediaLibrarySessionImpl, so a plain session throws
        // ClassCastException.
        return MediaSessionStub.O0(
            (MediaLibraryService.LibraryParams) this.b,
            (MediaLibrarySessionImpl) sessionImpl,
            controllerInfo,
            seq);
      default:
        return MediaSessionStub.p1(
            (MediaSessionStub.ControllerPlayerTask) this.b, sessionImpl, controllerInfo, seq);
    }
  }

  @Override
  public void run(PlayerWrapper player, MediaSession.ControllerInfo controllerInfo) {
    // b must be a Consumer here; it is forwarded with the player and the controller info.
    MediaSessionStub.Z0((Consumer) this.b, player, controllerInfo);
  }

  @Override
  public void accept(Object listener) {
    // b is cast to MediaController first, then passed after the listener, which is the reverse of
    // this method's own argument order.
    MediaController controller = (MediaController) this.b;
    MediaController.a((MediaController.Listener) listener, controller);
  }
}
