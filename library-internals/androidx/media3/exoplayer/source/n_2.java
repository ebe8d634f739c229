/*
 * Defers a two-argument call as a Runnable. Code 0 hands a SeekMap to the period's static hook,
 * and any other code passes a Consumer and a MediaSourceEventListener to the event dispatcher's
 * hook.
 */
package androidx.media3.exoplayer.source;

import androidx.media3.common.util.Consumer;
import androidx.media3.extractor.SeekMap;

public final class n_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public n_2(Object first, Object second, int type) {
        this.a = type;
        this.b = first;
        this.c = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                ProgressiveMediaPeriod.a((ProgressiveMediaPeriod) this.b, (SeekMap) this.c);
                return;
            default:
                MediaSourceEventListener.EventDispatcher.a((Consumer) this.b, (MediaSourceEventListener) this.c);
                return;
        }
    }
}
