/*
 * Two static listener hooks with empty bodies, so calling either with any arguments has no effect.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.MediaItem;

public abstract class s {
    public static void a(PreloadManagerListener preloadManagerListener, MediaItem mediaItem) {
    }

    public static void b(PreloadManagerListener preloadManagerListener, PreloadException preloadException) {
    }
}
