/*
 * AsyncFunction that turns a LibraryResult into a further ListenableFuture. It is suited to
 * chaining with a transform on another future, and passes the stub and the result to one of two
 * static legacy-stub methods chosen by kind.
 */
package androidx.media3.session;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

public final class u1_2 implements AsyncFunction {
    public final int kind;
    public final MediaLibraryServiceLegacyStub stub;

    public u1_2(MediaLibraryServiceLegacyStub stub, int kind) {
        this.kind = kind;
        this.stub = stub;
    }

    @Override // com.google.common.util.concurrent.AsyncFunction
    public final ListenableFuture apply(Object obj) {
        // Only kind 0 selects l. All other values select n. The input must be a LibraryResult, or
        // the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return MediaLibraryServiceLegacyStub.l(this.stub, (LibraryResult) obj);
            default:
                return MediaLibraryServiceLegacyStub.n(this.stub, (LibraryResult) obj);
        }
    }
}
