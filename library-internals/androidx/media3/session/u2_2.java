/*
 * Runnable that binds a MediaSessionService to a MediaSession. When run, it calls one of two
 * static service methods, chosen by kind, with the service and the session.
 */
package androidx.media3.session;

public final class u2_2 implements Runnable {
    public final int kind;
    public final MediaSessionService service;
    public final MediaSession session;

    public u2_2(MediaSessionService service, MediaSession session, int kind) {
        this.kind = kind;
        this.service = service;
        this.session = session;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 0 calls d. Any other value, such as 1, calls c.
        switch (this.kind) {
            case 0:
                MediaSessionService.d(this.service, this.session);
                return;
            default:
                MediaSessionService.c(this.service, this.session);
                return;
        }
    }
}
