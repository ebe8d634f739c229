/*
 * Stores a media id and library params as a session task. run casts the session to
 * MediaLibrarySessionImpl and passes the id, params, library session, controller info and sequence
 * number to one of two MediaSessionStub methods.
 */
package androidx.media3.session;

public final class j3_2 implements MediaSessionStub.SessionTask {

  /** Selects which {@link MediaSessionStub} call {@link #run} makes. */
  public final int a;
  public final String b;
  public final MediaLibraryService.LibraryParams c;

  /**
   * The task id, which becomes a, is the middle parameter even though it is the first field.
   */
  public j3_2(String mediaId, int taskId, MediaLibraryService.LibraryParams params) {
    a = taskId;
    b = mediaId;
    c = params;
  }

  @Override
  public final Object run(
      MediaSessionImpl sessionImpl,
      MediaSession.ControllerInfo controllerInfo,
      int sequenceNumber) {
    // The cast runs before the switch, so a non-library session throws ClassCastException whatever
    // the type.
    MediaLibrarySessionImpl librarySessionImpl = (MediaLibrarySessionImpl) sessionImpl;
    switch (a) {
      case 0:
        return MediaSessionStub.v0(
            b, c, librarySessionImpl, controllerInfo, sequenceNumber);
      default:
        return MediaSessionStub.E0(
            b, c, librarySessionImpl, controllerInfo, sequenceNumber);
    }
  }
}
