/*
 * Produces a value lazily through get, invoking the selected factory method again on every call.
 * Codes 0 and 1 expect a Supplier plus a Consumer. The default expects a DelegateFactoryLoader
 * plus a DataSource.Factory, so the stored objects must match the code.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.common.util.Consumer;
import androidx.media3.datasource.DataSource;

import com.google.common.base.Supplier;

public final class p_2 implements Supplier {
    public final int a;
    public final Object b;
    public final Object c;

    public p_2(Object first, Object second, int type) {
        this.a = type;
        this.b = first;
        this.c = second;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.a) {
            case 0:
                return ProgressiveMediaSource.Factory.b((Supplier) this.b, (Consumer) this.c);
            case 1:
                return SingleSampleMediaSource.Factory.a((Supplier) this.b, (Consumer) this.c);
            default:
                return DefaultMediaSourceFactory.DelegateFactoryLoader.c((DefaultMediaSourceFactory.DelegateFactoryLoader) this.b, (DataSource.Factory) this.c);
        }
    }
}
