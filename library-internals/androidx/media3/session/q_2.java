/*
 * Binds a MediaControllerImplBase and an int index to a single kind. The object then serves either
 * as a ListenerSet event delivered to Player.Listener instances, or as a RemoteSessionTask that
 * receives a session binder and sequence number. In both cases the controller and index are
 * forwarded to a static controller method picked by kind.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

public final class q_2 implements MediaControllerImplBase.RemoteSessionTask, ListenerSet.Event {
    public final int kind;
    public final MediaControllerImplBase controller;
    public final int index;

    /**
     * The constructor takes index before kind, while the fields are assigned kind first. Callers
     * must follow the parameter order, not the field order.
     */
    public q_2(int index, int kind, MediaControllerImplBase controller) {
        this.kind = kind;
        this.controller = controller;
        this.index = index;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        // Kinds 3, 4, 6, 7 and 9 select listener calls. Any other kind, including 0 or 5, goes to
        // b0.
        switch (this.kind) {
            case 3: {
                // The cast assumes the ListenerSet holds Player.Listener entries. Any other
                // element type throws ClassCastException here.
                Player.Listener listener = (Player.Listener) obj;
                MediaControllerImplBase.U0(this.controller, this.index, listener);
                return;
            }
            case 4: {
                Player.Listener listener = (Player.Listener) obj;
                MediaControllerImplBase.B0(this.controller, this.index, listener);
                return;
            }
            case 6: {
                Player.Listener listener = (Player.Listener) obj;
                MediaControllerImplBase.E(this.controller, this.index, listener);
                return;
            }
            case 7: {
                Player.Listener listener = (Player.Listener) obj;
                MediaControllerImplBase.g1(this.controller, this.index, listener);
                return;
            }
            case 9: {
                Player.Listener listener = (Player.Listener) obj;
                MediaControllerImplBase.S0(this.controller, this.index, listener);
                return;
            }
            default: {
                Player.Listener listener = (Player.Listener) obj;
                MediaControllerImplBase.b0(this.controller, this.index, listener);
                return;
            }
        }
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iSession, int seq) throws RemoteException {
        // Kinds 0, 1, 2, 5 and 8 select remote calls. Any other value, such as 3, falls to Y0.
        // RemoteException from the chosen method propagates to whoever runs the task.
        switch (this.kind) {
            case 0:
                MediaControllerImplBase.g(this.controller, this.index, iSession, seq);
                return;
            case 1:
                MediaControllerImplBase.b(this.controller, this.index, iSession, seq);
                return;
            case 2:
                MediaControllerImplBase.U(this.controller, this.index, iSession, seq);
                return;
            case 5:
                MediaControllerImplBase.r0(this.controller, this.index, iSession, seq);
                return;
            case 8:
                MediaControllerImplBase.t(this.controller, this.index, iSession, seq);
                return;
            default:
                MediaControllerImplBase.Y0(this.controller, this.index, iSession, seq);
                return;
        }
    }
}
