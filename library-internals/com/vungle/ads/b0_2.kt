/*
 * Builds a VungleError fixed to CONCURRENT_PLAYBACK_UNSUPPORTED, carrying the caller's message and
 * null.
 */
package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk

class b0_2(message: String) : VungleError(
    Sdk.SDKError.Reason.CONCURRENT_PLAYBACK_UNSUPPORTED,
    message,
    null
)
