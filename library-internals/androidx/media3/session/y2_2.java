/*
 * Holds a string, two ints and library params under a type code and, when run, passes them with
 * the session, controller and i to one of two library helpers, returning the result.
 */
package androidx.media3.session;

public final class y2_2 implements MediaSessionStub.SessionTask {
    // Selects which call run makes.
    public final int a;
    public final String b;
    public final int c;
    public final int d;
    public final MediaLibraryService.LibraryParams g;

    public y2_2(String argument, int value0, int value1, MediaLibraryService.LibraryParams libraryParams, int taskType) {
        this.a = taskType;
        this.b = argument;
        this.c = value0;
        this.d = value1;
        this.g = libraryParams;
    }

    @Override // androidx.media3.session.MediaSessionStub.SessionTask
    public final Object run(MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int i) {
        int taskType = this.a;
        String argument = this.b;
        MediaLibraryService.LibraryParams libraryParams = this.g;
        // Code 0 calls W0 and every other value calls f0; both pass c before d and require a
        // MediaLibrarySessionImpl, so any other session throws ClassCastException.
        switch (taskType) {
            case 0:
                return MediaSessionStub.W0(argument, this.c, this.d, libraryParams, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
            default:
                return MediaSessionStub.f0(argument, this.c, this.d, libraryParams, (MediaLibrarySessionImpl) mediaSessionImpl, controllerInfo, i);
        }
    }
}
