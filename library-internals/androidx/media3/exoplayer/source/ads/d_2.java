/*
 * Defers one of two callbacks as a Runnable. The int code in a selects the target, and b, c and d
 * carry its three arguments, which are cast only when run executes.
 */
package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.ImmutableMap;

import java.io.IOException;

public final class d_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;

    /**
     * The type code is the second parameter. Code 0 routes to the ad-prepare path, and every other
     * value goes to the server-side insertion path.
     */
    public d_2(Object first, int type, Object second, Object third) {
        this.a = type;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                AdsMediaSource.AdPrepareListener.a((AdsMediaSource.AdPrepareListener) this.b, (MediaSource.MediaPeriodId) this.c, (IOException) this.d);
                return;
            default:
                ServerSideAdInsertionMediaSource.a((ServerSideAdInsertionMediaSource) this.b, (ImmutableMap) this.c, (Timeline) this.d);
                return;
        }
    }
}
