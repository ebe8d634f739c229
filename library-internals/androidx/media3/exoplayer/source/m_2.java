/*
 * Runs one of three static hooks on a captured ProgressiveMediaPeriod. Codes 0 and 1 pick d and b,
 * and any other code falls back to c.
 */
package androidx.media3.exoplayer.source;

public final class m_2 implements Runnable {
    public final int a;
    public final ProgressiveMediaPeriod b;

    public m_2(ProgressiveMediaPeriod period, int type) {
        this.a = type;
        this.b = period;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                ProgressiveMediaPeriod.d(this.b);
                return;
            case 1:
                ProgressiveMediaPeriod.b(this.b);
                return;
            default:
                ProgressiveMediaPeriod.c(this.b);
                return;
        }
    }
}
