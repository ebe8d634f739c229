/*
 * Packs an int and two untyped objects so one class can back six different callbacks, each casting
 * b and c to the types its target helper needs. The constructor used decides only argument order,
 * not which callback is valid, so a maintainer must pair each instance with the one interface its
 * stored types fit. A mismatch shows up only as a ClassCastException when that callback fires.
 */
package androidx.media3.session;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.session.legacy.MediaDescriptionCompat;

import java.util.List;

public final class y0_2 implements MediaControllerImplBase.RemoteSessionTask, MediaControllerStub.ControllerTask, MediaNotification.Provider.Callback, MediaSessionImpl.RemoteControllerTask, MediaSessionLegacyStub.SessionTask, Consumer {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * Stores a command and bundle in b and c for run with a controller, which passes the int
     * first, then command and bundle, then the controller.
     */
    public y0_2(int value, SessionCommand sessionCommand, Bundle bundle) {
        this.a = value;
        this.b = sessionCommand;
        this.c = bundle;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // Needs b to be a MediaSessionImpl and c a ControllerInfo; the consumed value is cast to
        // m0_2 and passed last.
        MediaSessionStub.I0((MediaSessionImpl) this.b, (MediaSession.ControllerInfo) this.c, this.a, (com.google.common.util.concurrent.m0_2) obj);
    }

    @Override // androidx.media3.session.MediaNotification.Provider.Callback
    public void onNotificationChanged(MediaNotification mediaNotification) {
        MediaNotificationManager.d((MediaNotificationManager) this.b, this.a, (MediaSession) this.c, mediaNotification);
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iMediaSession, int i) throws RemoteException {
        // Needs c to be a List; the stored int goes between the controller and that list.
        MediaControllerImplBase.M0((MediaControllerImplBase) this.b, this.a, (List) this.c, iMediaSession, i);
    }

    /**
     * Identical in effect to the other generic constructor; only the int's position in the
     * arguments differs, which picks the overload.
     */
    public y0_2(Object first, int value, Object second) {
        this.b = first;
        this.a = value;
        this.c = second;
    }

    @Override // androidx.media3.session.MediaControllerStub.ControllerTask
    public void run(MediaControllerImplBase mediaControllerImplBase) {
        MediaControllerStub.Z(this.a, (SessionCommand) this.b, (Bundle) this.c, mediaControllerImplBase);
    }

    public y0_2(Object first, Object second, int value) {
        this.b = first;
        this.c = second;
        this.a = value;
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public void run(MediaSession.ControllerCb controllerCb, int i) {
        // Needs b and c to be the old and new position info, passed in that order before the int.
        MediaSessionImpl.PlayerListener.m((Player.PositionInfo) this.b, (Player.PositionInfo) this.c, this.a, controllerCb, i);
    }

    @Override // androidx.media3.session.MediaSessionLegacyStub.SessionTask
    public void run(MediaSession.ControllerInfo controllerInfo) {
        // Needs b to be the legacy stub and c a MediaDescriptionCompat; the int goes after the
        // description.
        MediaSessionLegacyStub.r((MediaSessionLegacyStub) this.b, (MediaDescriptionCompat) this.c, this.a, controllerInfo);
    }
}
