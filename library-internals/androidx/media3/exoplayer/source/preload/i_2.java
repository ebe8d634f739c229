/*
 * Tests a preload status against the status captured at construction, using one of seven rules
 * chosen by the code. Codes 0 to 2 use PreCacheHelperListener rules and the rest use
 * PreloadMediaSourceControl rules, with any code above 5 falling to f.
 */
package androidx.media3.exoplayer.source.preload;

import com.google.common.base.Predicate;

public final class i_2 implements Predicate {
    public final int a;
    public final DefaultPreloadManager.PreloadStatus b;

    public i_2(DefaultPreloadManager.PreloadStatus status, int type) {
        this.a = type;
        this.b = status;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object input) {
        switch (this.a) {
            case 0:
                // Each branch casts the input, so anything other than a PreloadStatus throws
                // ClassCastException. The captured status is always the first argument and the
                // tested one the second.
                return DefaultPreloadManager.PreCacheHelperListener.c(this.b, (DefaultPreloadManager.PreloadStatus) input);
            case 1:
                return DefaultPreloadManager.PreCacheHelperListener.b(this.b, (DefaultPreloadManager.PreloadStatus) input);
            case 2:
                return DefaultPreloadManager.PreCacheHelperListener.a(this.b, (DefaultPreloadManager.PreloadStatus) input);
            case 3:
                return DefaultPreloadManager.PreloadMediaSourceControl.c(this.b, (DefaultPreloadManager.PreloadStatus) input);
            case 4:
                return DefaultPreloadManager.PreloadMediaSourceControl.d(this.b, (DefaultPreloadManager.PreloadStatus) input);
            case 5:
                return DefaultPreloadManager.PreloadMediaSourceControl.b(this.b, (DefaultPreloadManager.PreloadStatus) input);
            default:
                return DefaultPreloadManager.PreloadMediaSourceControl.f(this.b, (DefaultPreloadManager.PreloadStatus) input);
        }
    }
}
