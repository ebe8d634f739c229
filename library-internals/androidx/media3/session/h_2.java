/*
 * Packs two arguments and a case index into one Runnable, so sixteen different two-argument static
 * calls across browser, controller, session and service classes can be posted for later execution.
 * The constructor takes the two values as untyped Objects, and run casts them back according to a.
 * The stored pair must therefore match the types the chosen case expects, or run throws
 * ClassCastException. Cases 0 through 14 each name one call, and any other index reaches the
 * MediaSessionService branch.
 */
package androidx.media3.session;

import android.content.Intent;
import android.os.ResultReceiver;

import androidx.media3.common.util.Consumer;
import androidx.media3.session.legacy.MediaSessionCompat;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;

public final class h_2 implements Runnable {

  /** Selects which call {@link #run} makes with {@link #b} and {@link #c}. */
  public final int a;
  public final Object b;
  public final Object c;

  /**
   * The index is the last argument but is stored in a. The first value becomes b and the second
   * becomes c, which is the order in which every case passes them on.
   */
  public h_2(Object first, Object second, int index) {
    this.a = index;
    this.b = first;
    this.c = second;
  }

  @Override
  public final void run() {
    switch (a) {
      case 0:
        MediaBrowser.Builder.a((MediaControllerHolder) b, (MediaBrowser) c);
        return;
      case 1:
        MediaControllerImplLegacy.e((MediaControllerImplLegacy) b, (MediaSessionCompat.Token) c);
        return;
      case 2:
        MediaControllerImplLegacy.y(
            (MediaControllerImplLegacy) b, (MediaControllerImplLegacy.ControllerInfo) c);
        return;
      case 3:
        MediaControllerStub.W((MediaControllerImplBase) b, (MediaControllerStub.ControllerTask) c);
        return;
      case 4:
        // Cases 4 and 5 share the same first type and differ only in whether the second value is
        // an ArrayList or a ListenableFuture.
        MediaLibraryServiceLegacyStub.h((com.google.common.util.concurrent.t0_2) b, (ArrayList) c);
        return;
      case 5:
        MediaLibraryServiceLegacyStub.j(
            (com.google.common.util.concurrent.t0_2) b, (ListenableFuture) c);
        return;
      case 6:
        MediaLibraryServiceLegacyStub.BrowserLegacyCb.a(
            (MediaLibraryServiceLegacyStub.BrowserLegacyCb) b, (ArrayList) c);
        return;
      case 7:
        MediaSessionImpl.G((MediaSessionImpl) b, (PlayerWrapper) c);
        return;
      case 8:
        MediaSessionImpl.o((MediaSessionImpl) b, (com.google.common.util.concurrent.t0_2) c);
        return;
      case 9:
        MediaSessionLegacyStub.k((ListenableFuture) b, (ResultReceiver) c);
        return;
      case 10:
        MediaSessionLegacyStub.D(
            (MediaSessionLegacyStub.SessionTask) b, (MediaSession.ControllerInfo) c);
        return;
      case 11:
        MediaSessionService.a((MediaSessionImpl) b, (Intent) c);
        return;
      case 12:
        MediaSessionStub.b0((MediaSessionStub) b, (IMediaController) c);
        return;
      case 13:
        MediaSessionStub.p0((MediaSessionStub) b, (MediaSession.ControllerInfo) c);
        return;
      case 14:
        MediaBrowser.b((Consumer) b, (MediaBrowser.Listener) c);
        return;
      // Index 15, and any value outside 0 to 14, takes this branch.
      default:
        MediaSessionService.e((MediaSessionService) b, (MediaNotification.Provider) c);
        return;
    }
  }
}
