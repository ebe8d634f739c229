/*
 * Wraps another SessionTask so it can be handed, with the session, controller info and sequence
 * number, to one of two MediaSessionStub methods.
 */
package androidx.media3.session;

public final class i3_2 implements MediaSessionStub.SessionTask {

  /** Selects which {@link MediaSessionStub} call {@link #run} makes. */
  public final int a;
  public final MediaSessionStub.SessionTask b;

  public i3_2(MediaSessionStub.SessionTask sessionTask, int type) {
    this.a = type;
    this.b = sessionTask;
  }

  @Override
  public final Object run(
      MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
    switch (this.a) {
      case 0:
        // Type 0 casts the session to MediaLibrarySessionImpl, so it needs a library session or
        // the cast throws ClassCastException.
        return MediaSessionStub.F0(
            this.b, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
      default:
        return MediaSessionStub.f1(this.b, mediaSessionImpl, controllerInfo, i);
    }
  }
}
