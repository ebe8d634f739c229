/*
 * Runs a BasePreloadManager action on a media source filtered by a predicate. Both branches
 * receive the same manager, source and predicate, and the code only decides whether a or h runs.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.base.Predicate;

public final class a_2 implements Runnable {
    public final int a;
    public final BasePreloadManager b;
    public final MediaSource c;
    public final Predicate d;

    public a_2(BasePreloadManager manager, MediaSource source, Predicate predicate, int type) {
        this.a = type;
        this.b = manager;
        this.c = source;
        this.d = predicate;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                BasePreloadManager.a(this.b, this.c, this.d);
                return;
            default:
                BasePreloadManager.h(this.b, this.c, this.d);
                return;
        }
    }
}
