/*
 * Defers creation of a Context-based preload component. get passes the stored Context to the media
 * source factory supplier for code 0, or to one of two Builder methods otherwise, and recomputes
 * on each call.
 */
package androidx.media3.exoplayer.source.preload;

import android.content.Context;

import com.google.common.base.Supplier;

public final class h_2 implements Supplier {
    public final int a;
    public final Context b;

    public h_2(Context context, int type) {
        this.a = type;
        this.b = context;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.a) {
            case 0:
                return DefaultPreloadManager.MediaSourceFactorySupplier.a(this.b);
            case 1:
                return DefaultPreloadManager.Builder.a(this.b);
            default:
                return DefaultPreloadManager.Builder.d(this.b);
        }
    }
}
