/*
 * Binds a session stub and one index to a type code and forwards them, with the player, controller
 * and optional item list, to one of five stub helpers. The two run methods read the code
 * differently, so one instance reaches different helpers depending on which interface calls it.
 */
package androidx.media3.session;

import java.util.List;

public final class z2_2 implements MediaSessionStub.ControllerPlayerTask, MediaSessionStub.MediaItemPlayerTask {
    // Selects which call the run methods make.
    public final int a;
    public final MediaSessionStub b;
    public final int c;

    /**
     * The type code is last; the same index is passed to whichever helper is chosen, always right
     * after the stub.
     */
    public z2_2(MediaSessionStub mediaSessionStub, int index, int taskType) {
        this.a = taskType;
        this.b = mediaSessionStub;
        this.c = index;
    }

    @Override // androidx.media3.session.MediaSessionStub.ControllerPlayerTask
    public void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo) {
        int taskType = this.a;
        MediaSessionStub mediaSessionStub = this.b;
        int index = this.c;
        // Code 0 calls c0; every other value, including 1 and 2, calls a1.
        switch (taskType) {
            case 0:
                MediaSessionStub.c0(mediaSessionStub, index, playerWrapper, controllerInfo);
                return;
            default:
                MediaSessionStub.a1(mediaSessionStub, index, playerWrapper, controllerInfo);
                return;
        }
    }

    @Override // androidx.media3.session.MediaSessionStub.MediaItemPlayerTask
    public void run(PlayerWrapper playerWrapper, MediaSession.ControllerInfo controllerInfo, List list) {
        int taskType = this.a;
        MediaSessionStub mediaSessionStub = this.b;
        int index = this.c;
        // Code 1 calls a0 and code 2 calls C0; any other value, including 0, calls K0, so code 0
        // means c0 without a list but K0 with one.
        switch (taskType) {
            case 1:
                MediaSessionStub.a0(mediaSessionStub, index, playerWrapper, controllerInfo, list);
                return;
            case 2:
                MediaSessionStub.C0(mediaSessionStub, index, playerWrapper, controllerInfo, list);
                return;
            default:
                MediaSessionStub.K0(mediaSessionStub, index, playerWrapper, controllerInfo, list);
                return;
        }
    }
}
