/*
 * Multi-purpose task bound to a MediaControllerImplBase. One kind value drives four roles: a
 * ListenerSet event for Player.Listener, a Consumer of MediaController.Listener, a
 * RemoteSessionTask sent over IMediaSession, and an iteration-finished event. Each role has its
 * own switch, so the same kind can map to different methods depending on which interface is
 * called.
 */
package androidx.media3.session;

import android.os.RemoteException;

import androidx.media3.common.FlagSet;
import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;

public final class s implements ListenerSet.Event, Consumer, MediaControllerImplBase.RemoteSessionTask, ListenerSet.IterationFinishedEvent {
    /**
     * Shared by all three switches. For example, kind 5 selects f in run, but falls to the default
     * branch in both invoke and accept.
     */
    public final int kind;
    public final MediaControllerImplBase controller;

    public s(MediaControllerImplBase controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        // Only kind 0 reaches v. Any other kind, including 1 or 20, reaches n0.
        switch (this.kind) {
            case 0:
                MediaControllerImplBase.v(this.controller, (Player.Listener) obj);
                return;
            default:
                MediaControllerImplBase.n0(this.controller, (Player.Listener) obj);
                return;
        }
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        // Kinds 1, 2 and 20 have their own targets. All remaining values, such as 0 or 3, go to u.
        switch (this.kind) {
            case 1:
                MediaControllerImplBase.W0(this.controller, (MediaController.Listener) obj);
                return;
            case 2:
                MediaControllerImplBase.L(this.controller, (MediaController.Listener) obj);
                return;
            case 20:
                MediaControllerImplBase.H0(this.controller, (MediaController.Listener) obj);
                return;
            default:
                MediaControllerImplBase.u(this.controller, (MediaController.Listener) obj);
                return;
        }
    }

    @Override // androidx.media3.session.MediaControllerImplBase.RemoteSessionTask
    public void run(IMediaSession iSession, int seq) throws RemoteException {
        // Kinds 3 through 10 and 12 through 17 each name a method. Any other value, including 11,
        // 0 or 18, takes the default and calls n.
        switch (this.kind) {
            case 3:
                MediaControllerImplBase.B(this.controller, iSession, seq);
                return;
            case 4:
                MediaControllerImplBase.S(this.controller, iSession, seq);
                return;
            case 5:
                MediaControllerImplBase.f(this.controller, iSession, seq);
                return;
            case 6:
                MediaControllerImplBase.Q0(this.controller, iSession, seq);
                return;
            case 7:
                MediaControllerImplBase.C(this.controller, iSession, seq);
                return;
            case 8:
                MediaControllerImplBase.r(this.controller, iSession, seq);
                return;
            case 9:
                MediaControllerImplBase.z(this.controller, iSession, seq);
                return;
            case 10:
                MediaControllerImplBase.K(this.controller, iSession, seq);
                return;
            // Placing default before case 12 does not change matching. Java checks every case
            // label first, so kind 12 still reaches k, and the default runs only when no label
            // matches.
            default:
                MediaControllerImplBase.n(this.controller, iSession, seq);
                return;
            case 12:
                MediaControllerImplBase.k(this.controller, iSession, seq);
                return;
            case 13:
                MediaControllerImplBase.q1(this.controller, iSession, seq);
                return;
            case 14:
                MediaControllerImplBase.m0(this.controller, iSession, seq);
                return;
            case 15:
                MediaControllerImplBase.L0(this.controller, iSession, seq);
                return;
            case 16:
                MediaControllerImplBase.s(this.controller, iSession, seq);
                return;
            case 17:
                MediaControllerImplBase.Z0(this.controller, iSession, seq);
                return;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.IterationFinishedEvent
    public void invoke(Object obj, FlagSet flagSet) {
        // The kind is ignored here, so every instance forwards the listener and the accumulated
        // FlagSet to F0.
        MediaControllerImplBase.F0(this.controller, (Player.Listener) obj, flagSet);
    }
}
