/*
 * Captures a controller implementation and a MediaItem as a remote session task. run hands them,
 * with the IMediaSession binder and the sequence number, to one of two static
 * MediaControllerImplBase methods.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.MediaItem;

public final class k0_2 implements MediaControllerImplBase.RemoteSessionTask {

  /** Selects which {@link MediaControllerImplBase} call {@link #run} makes. */
  public final int a;
  public final MediaControllerImplBase b;
  public final MediaItem c;

  public k0_2(MediaControllerImplBase mediaControllerImplBase, MediaItem mediaItem, int type) {
    this.a = type;
    this.b = mediaControllerImplBase;
    this.c = mediaItem;
  }

  @Override
  public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
    switch (this.a) {
      case 0:
        MediaControllerImplBase.c1(this.b, this.c, iMediaSession, i);
        break;
      // Type 0 takes the first call; every other value, negatives included, takes this one.
      default:
        MediaControllerImplBase.d0(this.b, this.c, iMediaSession, i);
        break;
    }
  }
}
