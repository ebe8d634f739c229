/*
 * Stores three untyped values and an index so one class can serve as a Consumer, a remote session
 * task, a ListenerSet event, a legacy session task and a Guava AsyncFunction. Each method casts c,
 * b and d to the types its call expects. accept, apply and the binder run each read their own
 * index codes, so an instance only works through the method that matches its index. invoke and the
 * legacy run ignore a.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.common.Rating;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

public final class k_2 implements Consumer, MediaControllerImplBase.RemoteSessionTask, ListenerSet.Event, MediaSessionLegacyStub.SessionTask, AsyncFunction {

  /** Selects which call the implemented methods make. */
  public final int a;
  public final Object c;
  public final Object b;
  public final Object d;

  /**
   * The arguments map out of field order: first goes to c, second to b and third to d, and c is
   * the leading argument of every call below.
   */
  public k_2(Object first, int index, Object second, Object third) {
    this.a = index;
    this.c = first;
    this.b = second;
    this.d = third;
  }

  @Override
  public final void accept(Object obj) {
    switch (this.a) {
      case 0:
        MediaBrowserImplLegacy$2.b((MediaBrowserImplLegacy$2) this.c, (String) this.b, (List) this.d, (MediaBrowser.Listener) obj);
        return;
      case 1:
        MediaBrowserImplLegacy.SubscribeCallback.b((MediaBrowserImplLegacy.SubscribeCallback) this.c, (String) this.b, (Bundle) this.d, (MediaBrowser.Listener) obj);
        return;
      // Indexes 0 and 1 serve browser callbacks. Any other index treats c as the legacy controller
      // callback and the listener as a MediaController.Listener.
      default:
        MediaControllerImplLegacy.ControllerCompatCallback.b((MediaControllerImplLegacy.ControllerCompatCallback) this.c, (String) this.b, (Bundle) this.d, (MediaController.Listener) obj);
        return;
    }
  }

  @Override
  public final ListenableFuture apply(Object obj) {
    switch (this.a) {
      case 7:
        return MediaSessionStub.d0((MediaSessionImpl) this.c, (MediaSession.ControllerInfo) this.b, (MediaSessionStub.MediaItemsWithStartPositionPlayerTask) this.d, (MediaSession.MediaItemsWithStartPosition) obj);
      // Index 7 expects the input to be MediaItemsWithStartPosition. Any other index expects a
      // plain List and a MediaItemPlayerTask in d.
      default:
        return MediaSessionStub.w0((MediaSessionImpl) this.c, (MediaSession.ControllerInfo) this.b, (MediaSessionStub.MediaItemPlayerTask) this.d, (List) obj);
    }
  }

  @Override
  public final void invoke(Object obj) {
    // Here c and b must both be legacy ControllerInfo objects and d an Integer, whatever the value
    // of a.
    MediaControllerImplLegacy.l((MediaControllerImplLegacy.ControllerInfo) this.c, (MediaControllerImplLegacy.ControllerInfo) this.b, (Integer) this.d, (Player.Listener) obj);
  }

  @Override
  public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
    switch (this.a) {
      case 2:
        MediaControllerImplBase.G0((MediaControllerImplBase) this.c, (String) this.b, (Rating) this.d, iMediaSession, i);
        return;
      // Every index other than 2 treats b as a SessionCommand and d as its Bundle.
      default:
        MediaControllerImplBase.o0((MediaControllerImplBase) this.c, (SessionCommand) this.b, (Bundle) this.d, iMediaSession, i);
        return;
    }
  }

  @Override
  public final void run(MediaSession.ControllerInfo controllerInfo) {
    // c must be a MediaSessionLegacyStub here, independent of a.
    MediaSessionLegacyStub.j((MediaSessionLegacyStub) this.c, (SessionCommand) this.b, (Bundle) this.d, controllerInfo);
  }
}
