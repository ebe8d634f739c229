/*
 * Supplies one preload-manager component on demand by passing the single stored object to a
 * Builder method. Code 0 treats it as a LoadControl, code 1 as a RenderersFactory and any other
 * code as a BandwidthMeter, so the object must match the code.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.google.common.base.Supplier;

public final class g_2 implements Supplier {
    public final int a;
    public final Object b;

    public g_2(Object first, int type) {
        this.a = type;
        this.b = first;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.a) {
            case 0:
                return DefaultPreloadManager.Builder.c((LoadControl) this.b);
            case 1:
                return DefaultPreloadManager.Builder.e((RenderersFactory) this.b);
            default:
                return DefaultPreloadManager.Builder.b((BandwidthMeter) this.b);
        }
    }
}
