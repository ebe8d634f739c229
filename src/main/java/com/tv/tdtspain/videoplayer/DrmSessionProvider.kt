/*
 * Returns the same DefaultDrmSessionManager it was built with for every media item, so all items
 * played through this provider share one DRM session manager.
 */
package com.tv.tdtspain.videoplayer

import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider

@UnstableApi
class DrmSessionProvider(
    val drmSessionManager: DefaultDrmSessionManager,
    val kind: Int
) : DrmSessionManagerProvider {
    override fun get(item: MediaItem): DrmSessionManager {

        return drmSessionManager
    }
}
