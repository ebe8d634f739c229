/*
 * Defers one of three preload callbacks as a Runnable, with b as the receiver, c as its argument
 * and d as the extra value. Code 0 reports a prepared MediaPeriod with its id. Code 1 passes a
 * MediaItem and MediaSource to the manager, and other codes pass a MediaItem and Predicate.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaPeriod;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.base.Predicate;

public final class v_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    /**
     * The type code is the second parameter, so new v_2(x, 1, y, z) stores y in c and z in d and
     * runs the MediaSource branch.
     */
    public v_2(Object first, int type, Object second, Object third) {
        this.a = type;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int type = this.a;
        Object extra = this.d;
        Object argument = this.c;
        Object target = this.b;
        switch (type) {
            case 0:
                PreloadMediaSource.PreloadMediaPeriodCallback.b((PreloadMediaSource.PreloadMediaPeriodCallback) target, (MediaPeriod) argument, (MediaSource.MediaPeriodId) extra);
                return;
            case 1:
                BasePreloadManager.e((BasePreloadManager) target, (MediaItem) argument, (MediaSource) extra);
                return;
            default:
                BasePreloadManager.c((BasePreloadManager) target, (MediaItem) argument, (Predicate) extra);
                return;
        }
    }
}
