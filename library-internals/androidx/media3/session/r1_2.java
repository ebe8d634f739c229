/*
 * Runnable that pairs a ListenableFuture with a legacy browser-service Result. When run, it passes
 * both to one of three static MediaLibraryServiceLegacyStub methods chosen by kind. It can be
 * queued as a listener on the future, since it holds everything the chosen method needs.
 */
package androidx.media3.session;

import androidx.media3.session.legacy.MediaBrowserServiceCompat;

import com.google.common.util.concurrent.ListenableFuture;

public final class r1_2 implements Runnable {
    public final int kind;
    public final ListenableFuture future;
    public final MediaBrowserServiceCompat.Result result;

    public r1_2(ListenableFuture future, MediaBrowserServiceCompat.Result result, int kind) {
        this.kind = kind;
        this.future = future;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 selects d and kind 1 selects i. Every other value, for example 2 or 7, reaches p.
        switch (this.kind) {
            case 0:
                MediaLibraryServiceLegacyStub.d(this.future, this.result);
                return;
            case 1:
                MediaLibraryServiceLegacyStub.i(this.future, this.result);
                return;
            default:
                MediaLibraryServiceLegacyStub.p(this.future, this.result);
                return;
        }
    }
}
