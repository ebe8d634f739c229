/*
 * Forwards one float into three dispatch roles: a ListenerSet event for Player.Listener, a
 * RemoteControllerTask for a session's controller callbacks, and a Consumer of PlayerWrapper. kind
 * selects between two methods in the event and consumer roles.
 */
package androidx.media3.session;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

public final class u_2 implements ListenerSet.Event, MediaSessionImpl.RemoteControllerTask, Consumer {
    public final int kind;
    public final float volume;

    public u_2(float volume, int kind) {
        this.kind = kind;
        this.volume = volume;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        // Kind 0 calls q0. Any other kind calls c.
        switch (this.kind) {
            case 0:
                MediaControllerImplBase.q0(this.volume, (Player.Listener) obj);
                return;
            default:
                MediaControllerImplBase.c(this.volume, (Player.Listener) obj);
                return;
        }
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public void run(MediaSession.ControllerCb cb, int seq) {
        // kind is not read here, so every instance calls j with volume, the callback and the
        // sequence number.
        MediaSessionImpl.PlayerListener.j(this.volume, cb, seq);
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // Kind 3 calls M0. All other values, including 0, call Y0.
        switch (this.kind) {
            case 3:
                MediaSessionStub.M0(this.volume, (PlayerWrapper) obj);
                return;
            default:
                MediaSessionStub.Y(this.volume, (PlayerWrapper) obj);
                return;
        }
    }
}
