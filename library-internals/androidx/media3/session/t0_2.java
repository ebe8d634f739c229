/*
 * Consumer of MediaController.Listener that holds a controller, two booleans and a count. It
 * forwards all four, plus the listener, to one of two static controller methods chosen by kind.
 * The constructor takes kind last, after the values it forwards.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

public final class t0_2 implements Consumer {
    public final int kind;
    public final MediaControllerImplBase controller;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int count;

    public t0_2(MediaControllerImplBase controller, boolean firstFlag, boolean secondFlag, int count, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.count = count;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        // Only kind 0 calls m1. Any other value calls c0 with the same arguments in the same
        // order. The cast fails with ClassCastException if the Consumer is fed anything other than
        // a MediaController.Listener.
        switch (this.kind) {
            case 0: {
                MediaController.Listener listener = (MediaController.Listener) obj;
                MediaControllerImplBase.m1(this.controller, this.firstFlag, this.secondFlag, this.count, listener);
                return;
            }
            default: {
                MediaController.Listener listener = (MediaController.Listener) obj;
                MediaControllerImplBase.c0(this.controller, this.firstFlag, this.secondFlag, this.count, listener);
                return;
            }
        }
    }
}
