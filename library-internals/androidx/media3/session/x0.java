/*
 * Stores three objects and an int so either a controller listener call or a library session call
 * can be issued later. The two constructors fill the same fields with different types, so each
 * instance only works through one of the two interface methods.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.media3.common.util.Consumer;

public final class x0 implements Consumer, MediaSessionImpl.RemoteControllerTask {
    public final Object b;
    public final Object c;
    public final Object d;
    public final int a;

    /**
     * Fills b, c and d with a controller, command and bundle for accept; c then holds a
     * SessionCommand, which run would cast to String and fail.
     */
    public x0(int requestId, SessionCommand sessionCommand, Bundle bundle, MediaControllerImplBase mediaControllerImplBase) {
        this.b = mediaControllerImplBase;
        this.c = sessionCommand;
        this.d = bundle;
        this.a = requestId;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // The request id is passed fourth, after the bundle, while the listener comes from the
        // consumed object.
        MediaControllerImplBase.k1((MediaControllerImplBase) this.b, (SessionCommand) this.c, (Bundle) this.d, this.a, (MediaController.Listener) obj);
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public void run(MediaSession.ControllerCb controllerCb, int i) throws RemoteException {
        // Here the id is passed third, before the library params; the callback and i follow.
        MediaLibrarySessionImpl.V((MediaLibrarySessionImpl) this.b, (String) this.c, this.a, (MediaLibraryService.LibraryParams) this.d, controllerCb, i);
    }

    /**
     * Fills the fields for run only; accept would fail casting the String in c to SessionCommand.
     */
    public x0(MediaLibrarySessionImpl mediaLibrarySessionImpl, String argument, int requestId, MediaLibraryService.LibraryParams libraryParams) {
        this.b = mediaLibrarySessionImpl;
        this.c = argument;
        this.a = requestId;
        this.d = libraryParams;
    }
}
