/*
 * Carries a MediaMetadata value through three interfaces: a Consumer of a PlayerWrapper, a
 * ListenerSet event for a Player.Listener, and a RemoteControllerTask for a controller callback.
 * Only run reads a; accept and invoke ignore it.
 */
package androidx.media3.session;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

public final class j0_2 implements ListenerSet.Event, MediaSessionImpl.RemoteControllerTask, Consumer {

  /** Selects which {@link MediaSessionImpl.PlayerListener} call {@link #run} makes. */
  public final int a;
  public final MediaMetadata b;

  public j0_2(int type, MediaMetadata mediaMetadata) {
    this.a = type;
    this.b = mediaMetadata;
  }

  @Override
  public final void accept(Object obj) {
    MediaSessionStub.i0(this.b, (PlayerWrapper) obj);
  }

  @Override
  public final void invoke(Object obj) {
    MediaControllerImplBase.y(this.b, (Player.Listener) obj);
  }

  @Override
  public final void run(MediaSession.ControllerCb controllerCb, int i) {
    switch (this.a) {
      case 1:
        MediaSessionImpl.PlayerListener.f(this.b, controllerCb, i);
        break;
      // Type 0, and every type other than 1, reaches this call.
      default:
        MediaSessionImpl.PlayerListener.s(this.b, controllerCb, i);
        break;
    }
  }
}
