/*
 * Runnable holding a MediaLibrarySessionImpl, a ListenableFuture, the requesting controller and an
 * int. run passes all four, in that order, to one of two static session methods chosen by kind,
 * which suits it as a listener on the held future.
 */
package androidx.media3.session;

import com.google.common.util.concurrent.ListenableFuture;

public final class v1_2 implements Runnable {
    public final int kind;
    public final MediaLibrarySessionImpl impl;
    public final ListenableFuture future;
    public final MediaSession.ControllerInfo info;
    public final int index;

    public v1_2(MediaLibrarySessionImpl impl, ListenableFuture future, MediaSession.ControllerInfo info, int index, int kind) {
        this.kind = kind;
        this.impl = impl;
        this.future = future;
        this.info = info;
        this.index = index;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 0 calls Q. Every other kind calls P with identical arguments.
        switch (this.kind) {
            case 0: {
                MediaLibrarySessionImpl.Q(this.impl, this.future, this.info, this.index);
                return;
            }
            default: {
                MediaLibrarySessionImpl.P(this.impl, this.future, this.info, this.index);
                return;
            }
        }
    }
}
