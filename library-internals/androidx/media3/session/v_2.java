/*
 * Carries two ints and forwards them into four dispatch roles: a ListenerSet event, a
 * MediaControllerStub task, a session RemoteControllerTask, and a Consumer of PlayerWrapper. kind
 * is consulted only in accept. The other three roles each call a single fixed method.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

public final class v_2 implements ListenerSet.Event, MediaControllerStub.ControllerTask, MediaSessionImpl.RemoteControllerTask, Consumer {
    public final int kind;
    public final int first;
    public final int second;

    public v_2(int first, int second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // androidx.media3.session.MediaControllerStub.ControllerTask
    public void run(MediaControllerImplBase iController) {
        // The ints are forwarded first, with the controller last, regardless of kind.
        MediaControllerStub.c0(this.first, this.second, iController);
    }

    @Override // androidx.media3.session.MediaSessionImpl.RemoteControllerTask
    public void run(MediaSession.ControllerCb cb, int seq) throws RemoteException {
        // Every instance reaches x. RemoteException from that call propagates to the caller of
        // run.
        MediaSessionImpl.PlayerListener.x(this.first, this.second, cb, seq);
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // Kind 3 calls o0. Any other value, such as 0, calls h0, and both receive the ints before
        // the wrapper.
        switch (this.kind) {
            case 3: {
                PlayerWrapper playerWrapper = (PlayerWrapper) obj;
                MediaSessionStub.o0(this.first, this.second, playerWrapper);
                return;
            }
            default: {
                PlayerWrapper playerWrapper = (PlayerWrapper) obj;
                MediaSessionStub.h0(this.first, this.second, playerWrapper);
                return;
            }
        }
    }

    /**
     * kind plays no part here, so every instance sends the pair to l.
     */
    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        // First and second reach l in their stored order.
        Player.Listener listener = (Player.Listener) obj;
        MediaControllerImplBase.l(this.first, this.second, listener);
    }
}
