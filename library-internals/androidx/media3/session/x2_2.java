/*
 * Holds one string and a type code and, when run, hands them with the session, controller and i to
 * one of two library lookups, returning its result unchanged.
 */
package androidx.media3.session;

public final class x2_2 implements MediaSessionStub.SessionTask {
    // Selects which call run makes.
    public final int a;
    public final String b;

    public x2_2(String argument, int taskType) {
        this.a = taskType;
        this.b = argument;
    }

    @Override // androidx.media3.session.MediaSessionStub.SessionTask
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        int taskType = this.a;
        String argument = this.b;
        // Both branches cast the session to MediaLibrarySessionImpl, so a plain session throws
        // ClassCastException; code 0 picks t1 and any other value picks l0.
        switch (taskType) {
            case 0:
                return MediaSessionStub.t1(argument, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
            default:
                return MediaSessionStub.l0(argument, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
        }
    }
}
