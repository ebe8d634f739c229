/*
 * Defers one of two calls as a Runnable, holding three objects and one flag. Each constructor
 * fixes the type code, 0 for the notification manager call and 1 for the session call, so the
 * casts in run always match the constructor used.
 */
package androidx.media3.session;

public final class z1_2 implements Runnable {
    // Selects which call run makes.
    public final int a;
    public final Object c;
    public final Object d;
    public final Object g;
    public final boolean b;

    public z1_2(MediaNotificationManager mediaNotificationManager, MediaSession mediaSession, MediaNotification mediaNotification, boolean flag) {
        this.a = 0;
        this.c = mediaNotificationManager;
        this.d = mediaSession;
        this.g = mediaNotification;
        this.b = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        boolean flag = this.b;
        Object owner = this.c;
        int taskType = this.a;
        Object first = this.d;
        Object second = this.g;
        // In both branches the flag is passed last for code 0 but second for code 1, matching each
        // helper's parameter order.
        switch (taskType) {
            case 0:
                MediaNotificationManager.c((MediaNotificationManager) owner, (MediaSession) first, (MediaNotification) second, flag);
                return;
            default:
                MediaSessionImpl.h((MediaSessionImpl) owner, flag, (MediaSession.ControllerInfo) first, (Runnable) second);
                return;
        }
    }

    /**
     * Fixes code 1; the runnable is stored in g and handed to MediaSessionImpl.h after the
     * controller.
     */
    public z1_2(MediaSessionImpl mediaSessionImpl, boolean flag, MediaSession.ControllerInfo controllerInfo, Runnable runnable) {
        this.a = 1;
        this.c = mediaSessionImpl;
        this.b = flag;
        this.d = controllerInfo;
        this.g = runnable;
    }
}
