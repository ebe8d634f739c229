/*
 * Runnable holding three untyped slots plus a kind. run casts each slot to the types expected by
 * one of six static methods across the legacy library stub, MediaLibrarySessionImpl,
 * MediaSessionImpl, its play/pause key handler and MediaSessionStub. The creator must store
 * objects whose classes match the casts of the case its kind selects, or run throws
 * ClassCastException.
 */
package androidx.media3.session;

import android.view.KeyEvent;

import androidx.media3.common.MediaItem;

import com.google.common.util.concurrent.ListenableFuture;

public final class t1_2 implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * kind is the second argument, between first and the other two slots. This order differs from
     * the field layout.
     */
    public t1_2(Object first, int kind, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 4 are explicit. Any other value, such as 5 or -1, runs the MediaSessionStub
        // branch.
        switch (this.kind) {
            case 0:
                MediaLibraryServiceLegacyStub.c((MediaLibraryServiceLegacyStub) this.first, (MediaSession.ControllerInfo) this.second, (String) this.third);
                return;
            case 1:
                // The second slot is cast to com.google.common.util.concurrent.t0_2. That fully
                // qualified name refers to a class in Guava's package, not to
                // androidx.media3.session.t0_2.
                MediaLibraryServiceLegacyStub.o((ListenableFuture) this.first, (com.google.common.util.concurrent.t0_2) this.second, (MediaItem) this.third);
                return;
            case 2:
                MediaLibrarySessionImpl.R((MediaLibrarySessionImpl) this.first, (MediaSession.ControllerInfo) this.second, (String) this.third);
                return;
            case 3:
                MediaSessionImpl.D((MediaSessionImpl) this.first, (MediaSession.ControllerInfo) this.second, (Runnable) this.third);
                return;
            case 4:
                MediaSessionImpl.MediaPlayPauseKeyHandler.a((MediaSessionImpl.MediaPlayPauseKeyHandler) this.first, (MediaSession.ControllerInfo) this.second, (KeyEvent) this.third);
                return;
            default:
                MediaSessionStub.k0((MediaSessionImpl) this.first, (MediaSessionStub.MediaItemsWithStartPositionPlayerTask) this.second, (MediaSession.MediaItemsWithStartPosition) this.third);
                return;
        }
    }
}
