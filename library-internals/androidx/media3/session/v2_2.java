/*
 * Provides a static onServiceEvent that receives a MediaSessionService listener and does nothing
 * with it.
 */
package androidx.media3.session;

public abstract class v2_2 {

    public static void onServiceEvent(MediaSessionService.Listener listener) {
    }
}
