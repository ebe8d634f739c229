/*
 * Runnable tying a MediaLibrarySessionImpl to a ListenableFuture and the controller that made the
 * request. run hands the three to one of two static session methods chosen by kind, which suits it
 * as a completion listener on that future.
 */
package androidx.media3.session;

import com.google.common.util.concurrent.ListenableFuture;

public final class w1_2 implements Runnable {
    public final int kind;
    public final MediaLibrarySessionImpl impl;
    public final ListenableFuture future;
    public final MediaSession.ControllerInfo info;

    public w1_2(MediaLibrarySessionImpl impl, ListenableFuture future, MediaSession.ControllerInfo info, int kind) {
        this.kind = kind;
        this.impl = impl;
        this.future = future;
        this.info = info;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 calls S. Any other kind calls O with the same three arguments.
        switch (this.kind) {
            case 0: {
                MediaLibrarySessionImpl.S(this.impl, this.future, this.info);
                return;
            }
            default: {
                MediaLibrarySessionImpl.O(this.impl, this.future, this.info);
                return;
            }
        }
    }
}
