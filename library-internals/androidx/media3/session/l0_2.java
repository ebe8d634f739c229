/*
 * Captures a PlayerInfo and an Integer as a ListenerSet event. invoke passes both, with the
 * listener cast to Player.Listener, to one of three static MediaControllerImplBase methods chosen
 * by a.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class l0_2 implements ListenerSet.Event {

  /** Selects which {@link MediaControllerImplBase} call {@link #invoke} makes. */
  public final int a;
  public final PlayerInfo b;
  public final Integer c;

  public l0_2(PlayerInfo playerInfo, Integer num, int type) {
    this.a = type;
    this.b = playerInfo;
    this.c = num;
  }

  @Override
  public final void invoke(Object listenerObject) {
    switch (this.a) {
      case 0:
        MediaControllerImplBase.p(this.b, this.c, (Player.Listener) listenerObject);
        break;
      case 1:
        MediaControllerImplBase.b1(this.b, this.c, (Player.Listener) listenerObject);
        break;
      // Type 2, and any value outside 0 and 1, takes this branch.
      default:
        MediaControllerImplBase.s1(this.b, this.c, (Player.Listener) listenerObject);
        break;
    }
  }
}
