/*
 * Tests a single preload status with no captured state besides the code, so one instance per code
 * can be reused. Codes 0 and 1 use PreloadMediaSourceControl rules, and any other code uses
 * DefaultPreloadManager.k.
 */
package androidx.media3.exoplayer.source.preload;

import com.google.common.base.Predicate;

public final class j implements Predicate {
    public final int a;

    public j(int type) {
        this.a = type;
    }

    @Override // com.google.common.base.Predicate
    public final boolean apply(Object input) {
        int type = this.a;
        // Casting before the switch means a non-PreloadStatus input fails for every code.
        DefaultPreloadManager.PreloadStatus preloadStatus = (DefaultPreloadManager.PreloadStatus) input;
        switch (type) {
            case 0:
                return DefaultPreloadManager.PreloadMediaSourceControl.g(preloadStatus);
            case 1:
                return DefaultPreloadManager.PreloadMediaSourceControl.a(preloadStatus);
            default:
                return DefaultPreloadManager.k(preloadStatus);
        }
    }
}
