/*
 * Runnable that applies two int arguments to a PlayerWrapper through one of two static methods on
 * MediaSessionLegacyStub$3, chosen by kind. The constructor lists the ints before kind and the
 * player last, while run passes the ints first and the player third.
 */
package androidx.media3.session;

public final class t2_2 implements Runnable {
    public final int kind;
    public final PlayerWrapper player;
    public final int first;
    public final int second;

    public t2_2(int first, int second, int kind, PlayerWrapper player) {
        this.kind = kind;
        this.player = player;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 0 reaches b. Every other kind reaches a.
        switch (this.kind) {
            case 0:
                MediaSessionLegacyStub$3.b(this.first, this.second, this.player);
                return;
            default:
                MediaSessionLegacyStub$3.a(this.first, this.second, this.player);
                return;
        }
    }
}
