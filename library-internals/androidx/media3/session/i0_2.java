/*
 * Holds a target, an argument and two ints, and serves both as a Consumer of a PlayerWrapper and
 * as a controller-side RemoteSessionTask. accept ignores a and treats b as a MediaSessionStub and
 * g as a Surface. run uses a to decide whether g holds a Surface or a List.
 */
package androidx.media3.session;

import android.os.RemoteException;
import android.view.Surface;

import androidx.media3.common.util.Consumer;

import java.util.List;

public final class i0_2 implements MediaControllerImplBase.RemoteSessionTask, Consumer {

  /** Selects which {@link MediaControllerImplBase} call {@link #run} makes. */
  public final int a;
  public final Object b;
  public final Object g;
  public final int c;
  public final int d;

  /**
   * The constructor order differs from the field names: first goes to c, second to d, and the type
   * code, passed last, goes to a.
   */
  public i0_2(int first, Object target, Object argument, int second, int type) {
    a = type;
    b = target;
    g = argument;
    c = first;
    d = second;
  }

  @Override
  public void accept(Object player) {
    MediaSessionStub.W((MediaSessionStub) b, (Surface) g, c, d, (PlayerWrapper) player);
  }

  @Override
  public void run(IMediaSession iSession, int seq) throws RemoteException {
    switch (a) {
      case 0:
        MediaControllerImplBase.I((MediaControllerImplBase) b, (Surface) g, c, d, iSession, seq);
        return;
      // Every type other than 0 expects g to hold a List.
      default:
        MediaControllerImplBase.W((MediaControllerImplBase) b, (List) g, c, d, iSession, seq);
        return;
    }
  }
}
