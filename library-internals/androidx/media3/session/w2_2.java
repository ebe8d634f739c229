/*
 * Carries a session stub and two int values so the same captured arguments can be handed to the
 * stub's static methods through any of three callback interfaces. Each interface method passes the
 * stub and both ints first, in stored order, and then whatever arguments it receives.
 */
package androidx.media3.session;

import androidx.media3.common.util.Consumer;

import java.util.List;

public final class w2_2 implements MediaSessionStub.ControllerPlayerTask, MediaSessionStub.MediaItemPlayerTask, Consumer {
    public final MediaSessionStub a;
    public final int b;
    public final int c;

    public w2_2(MediaSessionStub mediaSessionStub, int value0, int value1) {
        this.a = mediaSessionStub;
        this.b = value0;
        this.c = value1;
    }

    /**
     * The consumed object is cast to PlayerWrapper, so passing any other type throws
     * ClassCastException before the stub is reached.
     */
    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        MediaSessionStub.x0(this.a, this.b, this.c, (PlayerWrapper) obj);
    }

    @Override // androidx.media3.session.MediaSessionStub.ControllerPlayerTask
    public void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo) {
        MediaSessionStub.L0(this.a, this.b, this.c, playerWrapper, controllerInfo);
    }

    @Override // androidx.media3.session.MediaSessionStub.MediaItemPlayerTask
    public void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo, List list) {
        MediaSessionStub.d1(this.a, this.b, this.c, playerWrapper, controllerInfo, list);
    }
}
