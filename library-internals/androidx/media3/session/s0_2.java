/*
 * Captures one boolean and forwards it, with the supplied argument, to static helpers. As a
 * ListenerSet event it reaches a controller method. As a RemoteControllerTask it reaches one of
 * three PlayerListener methods. As a Consumer of PlayerWrapper it reaches one of three
 * MediaSessionStub methods. kind chooses among the options in the last two roles.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

public final class s0_2 implements ListenerSet.Event, MediaSessionImpl.RemoteControllerTask, Consumer {
    public final int kind;
    public final boolean enabled;

    public s0_2(boolean enabled, int kind) {
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        // kind is not consulted, so every instance sends enabled and the Player.Listener to K0.
        MediaControllerImplBase.K0(this.enabled, (Player.Listener) obj);
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public void run(MediaSession.ControllerCb cb, int seq) {
        // Kinds 1 and 2 have explicit branches. Every other value, such as 0 or 4, reaches y.
        switch (this.kind) {
            case 1:
                MediaSessionImpl.PlayerListener.q(this.enabled, cb, seq);
                return;
            case 2:
                MediaSessionImpl.PlayerListener.n(this.enabled, cb, seq);
                return;
            default:
                MediaSessionImpl.PlayerListener.y(this.enabled, cb, seq);
                return;
        }
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // Kinds 4 and 5 are explicit. Other values, including 1 or 2, go to P0, and a
        // non-PlayerWrapper argument throws ClassCastException.
        switch (this.kind) {
            case 4:
                MediaSessionStub.n1(this.enabled, (PlayerWrapper) obj);
                return;
            case 5:
                MediaSessionStub.u0(this.enabled, (PlayerWrapper) obj);
                return;
            default:
                MediaSessionStub.P0(this.enabled, (PlayerWrapper) obj);
                return;
        }
    }
}
