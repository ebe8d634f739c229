/*
 * Adapts one of four session-side objects to java.util.concurrent.Executor. execute passes each
 * Runnable, together with the object held in target, to a static method chosen by kind. Each case
 * casts target, so the caller must pair kind with a target of the class that case expects.
 */
package androidx.media3.session;

import java.util.concurrent.Executor;

public final class p_2 implements Executor {
    public final int kind;
    public final Object target;

    public p_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // Kinds 0, 1 and 2 each pick their own method. Any other value, such as 3 or -1, falls to
        // the default, so a target that is not a MediaSessionImpl fails there with
        // ClassCastException.
        switch (this.kind) {
            case 0:
                MediaControllerHolder.h((MediaControllerHolder) this.target, runnable);
                return;
            case 1:
                MediaLibrarySessionImpl.U((MediaLibrarySessionImpl) this.target, runnable);
                return;
            case 2:
                MediaNotificationManager.b((MediaNotificationManager) this.target, runnable);
                return;
            default:
                MediaSessionImpl.J((MediaSessionImpl) this.target, runnable);
                return;
        }
    }
}
