/*
 * Binds a controller and one boolean to a type code and forwards them to the controller's static
 * helpers, either as a listener event or as a remote session task. The stored controller and
 * boolean are always passed first, followed by the listener or by the session and i.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class x implements MediaControllerImplBase.RemoteSessionTask, ListenerSet.Event {
    // Selects which call the shared methods make.
    public final int a;
    public final MediaControllerImplBase b;
    public final boolean c;

    /**
     * The type code comes last in the argument list but is stored first; callers must keep this
     * order, since swapping the int for the boolean is not possible but the code's meaning depends
     * on it.
     */
    public x(MediaControllerImplBase mediaControllerImplBase, boolean value, int taskType) {
        this.a = taskType;
        this.b = mediaControllerImplBase;
        this.c = value;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        int taskType = this.a;
        MediaControllerImplBase mediaControllerImplBase = this.b;
        boolean value = this.c;
        Player.Listener listener = (Player.Listener) obj;
        // Code 1 calls X0 and any other value calls h, so an instance built for the run path with
        // code 0 or 2 still reaches h here.
        switch (taskType) {
            case 1:
                MediaControllerImplBase.X0(mediaControllerImplBase, value, listener);
                return;
            default:
                MediaControllerImplBase.h(mediaControllerImplBase, value, listener);
                return;
        }
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iMediaSession, int i) throws RemoteException {
        int taskType = this.a;
        MediaControllerImplBase mediaControllerImplBase = this.b;
        boolean value = this.c;
        // Codes 0 and 2 pick i and i0; any other value, including 1, reaches o1, so code 1 means
        // X0 as an event but o1 as a remote task.
        switch (taskType) {
            case 0:
                MediaControllerImplBase.i(mediaControllerImplBase, value, iMediaSession, i);
                return;
            case 2:
                MediaControllerImplBase.i0(mediaControllerImplBase, value, iMediaSession, i);
                return;
            default:
                MediaControllerImplBase.o1(mediaControllerImplBase, value, iMediaSession, i);
                return;
        }
    }
}
