/*
 * Wraps a MediaSessionLegacyStub and an int index as a SessionTask. run hands the stub, the
 * supplied controller and the index to one of two static stub methods, chosen by kind.
 */
package androidx.media3.session;

public final class q2_2 implements MediaSessionLegacyStub.SessionTask {
    public final int kind;
    public final MediaSessionLegacyStub stub;
    public final int index;

    public q2_2(MediaSessionLegacyStub stub, int index, int kind) {
        this.kind = kind;
        this.stub = stub;
        this.index = index;
    }

    @Override // androidx.media3.session.MediaSessionLegacyStub.SessionTask
    public final void run(MediaSession.ControllerInfo controller) {
        // Only kind 0 selects y. Every other value, including 1 or 5, reaches C.
        switch (this.kind) {
            case 0:
                MediaSessionLegacyStub.y(this.stub, controller, this.index);
                return;
            default:
                MediaSessionLegacyStub.C(this.stub, controller, this.index);
                return;
        }
    }
}
