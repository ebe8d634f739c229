/*
 * Asks the given action factory for a media-action pending intent for the session, always passing
 * the fixed value 3L.
 */
package androidx.media3.session;

import android.app.PendingIntent;

public abstract class x1_2 {
    public static PendingIntent a(MediaNotification.ActionFactory factory, MediaSession mediaSession) {
        return factory.createMediaActionPendingIntent(mediaSession, 3L);
    }
}
