/*
 * Carries one float, such as a volume level, for one of two callers. As a RemoteSessionTask it
 * casts target to MediaControllerImplBase and calls one of three controller methods with the
 * binder and sequence number. As a SessionTask it casts target to MediaSessionLegacyStub. The
 * target's class must match the interface through which the task is run.
 */
package androidx.media3.session;

import android.os.RemoteException;

public final class t_2 implements MediaControllerImplBase.RemoteSessionTask, MediaSessionLegacyStub.SessionTask {
    public final int kind;
    public final Object target;
    public final float volume;

    public t_2(Object target, float volume, int kind) {
        this.kind = kind;
        this.target = target;
        this.volume = volume;
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iSession, int seq) throws RemoteException {
        // Kinds 0 and 1 are explicit. Any other value, for example 2, calls P, and each branch
        // throws ClassCastException if target is a legacy stub.
        switch (this.kind) {
            case 0:
                MediaControllerImplBase.i1((MediaControllerImplBase) this.target, this.volume, iSession, seq);
                return;
            case 1:
                MediaControllerImplBase.f0((MediaControllerImplBase) this.target, this.volume, iSession, seq);
                return;
            default:
                MediaControllerImplBase.P((MediaControllerImplBase) this.target, this.volume, iSession, seq);
                return;
        }
    }

    @Override // androidx.media3.session.MediaSessionLegacyStub.SessionTask
    public void run(MediaSession.ControllerInfo controller) {
        // kind is ignored on this path, so every instance run as a SessionTask calls B, with
        // volume before the controller.
        MediaSessionLegacyStub.B((MediaSessionLegacyStub) this.target, this.volume, controller);
    }
}
