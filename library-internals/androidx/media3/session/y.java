/*
 * Binds a controller and two int values to a type code and, when run as a remote session task,
 * forwards them with the session and i to one of three controller helpers. The ints always travel
 * in stored order, value0 then value1, before the session and i.
 */
package androidx.media3.session;

import android.os.RemoteException;

public final class y implements MediaControllerImplBase.RemoteSessionTask {
    // Selects which call run makes.
    public final int a;
    public final MediaControllerImplBase b;
    public final int c;
    public final int d;

    /**
     * The type code is the last parameter; swapping it with either int compiles but calls a
     * different helper with wrong values.
     */
    public y(MediaControllerImplBase mediaControllerImplBase, int value0, int value1, int taskType) {
        this.a = taskType;
        this.b = mediaControllerImplBase;
        this.c = value0;
        this.d = value1;
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public final void run(IMediaSession iMediaSession, int i) throws RemoteException {
        int taskType = this.a;
        MediaControllerImplBase mediaControllerImplBase = this.b;
        int value0 = this.c;
        int value1 = this.d;
        // Code 0 calls D0 and code 1 calls u0; every other value, for example 2, calls z0.
        switch (taskType) {
            case 0:
                MediaControllerImplBase.D0(mediaControllerImplBase, value0, value1, iMediaSession, i);
                return;
            case 1:
                MediaControllerImplBase.u0(mediaControllerImplBase, value0, value1, iMediaSession, i);
                return;
            default:
                MediaControllerImplBase.z0(mediaControllerImplBase, value0, value1, iMediaSession, i);
                return;
        }
    }
}
