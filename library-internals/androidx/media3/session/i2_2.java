/*
 * Defers one of four argument-free static MediaSessionImpl calls on a stored session as a Runnable
 * that can be posted, with a choosing which call runs.
 */
package androidx.media3.session;

public final class i2_2 implements Runnable {

  /** Selects which {@link MediaSessionImpl} call {@link #run} makes. */
  public final int a;
  public final MediaSessionImpl b;

  public i2_2(MediaSessionImpl mediaSessionImpl, int type) {
    this.a = type;
    this.b = mediaSessionImpl;
  }

  @Override
  public final void run() {
    switch (this.a) {
      case 0:
        MediaSessionImpl.m(this.b);
        return;
      case 1:
        MediaSessionImpl.u(this.b);
        return;
      case 2:
        MediaSessionImpl.c(this.b);
        return;
      // Type 3, and any unknown type, takes this call.
      default:
        MediaSessionImpl.l(this.b);
        return;
    }
  }
}
