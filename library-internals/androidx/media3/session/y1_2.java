/*
 * Defers one of three calls as a Runnable, holding an owner, an int and two further objects until
 * run. The type code decides the casts and the target helper; the first constructor always fixes
 * it at 2.
 */
package androidx.media3.session;

import java.util.List;

public final class y1_2 implements Runnable {
    // Selects which call run makes.
    public final int a;
    public final Object c;
    public final Object d;
    public final Object g;
    public final int b;

    /**
     * Always sets code 2, so run routes the task, session, controller and value to
     * MediaSessionStub.o1, with value passed last.
     */
    public y1_2(MediaSessionStub.SessionTask sessionTask, MediaSessionImpl mediaSessionImpl, MediaSession.ControllerInfo controllerInfo, int value) {
        this.a = 2;
        this.c = sessionTask;
        this.d = mediaSessionImpl;
        this.g = controllerInfo;
        this.b = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int taskType = this.a;
        Object owner = this.c;
        int value = this.b;
        Object first = this.d;
        // Code 0 needs a notification manager, session and notification; code 1 needs the legacy
        // stub callback, a list and a controller; every other value is treated as the session task
        // case.
        switch (taskType) {
            case 0:
                MediaNotificationManager mediaNotificationManager = (MediaNotificationManager) owner;
                MediaNotificationManager.a(mediaNotificationManager, value, (MediaSession) first, (MediaNotification) this.g);
                return;
            case 1:
                MediaSessionLegacyStub$2 legacyStubCallback = (MediaSessionLegacyStub$2) owner;
                MediaSessionLegacyStub$2.a(legacyStubCallback, value, (List) first, (MediaSession.ControllerInfo) this.g);
                return;
            default:
                MediaSessionStub.o1((MediaSessionStub.SessionTask) owner, (MediaSessionImpl) first, (MediaSession.ControllerInfo) this.g, value);
                return;
        }
    }

    /**
     * The type code comes last while value sits second; any code besides 0 and 1 takes the session
     * task branch and its casts.
     */
    public y1_2(Object owner, int value, Object first, Object second, int taskType) {
        this.a = taskType;
        this.c = owner;
        this.b = value;
        this.d = first;
        this.g = second;
    }
}
