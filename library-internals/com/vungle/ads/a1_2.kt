package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk

/**
 * Always passes null as the third argument to VungleError. The caller supplies both the reason and
 * the message.
 */
class a1_2(
    loggableReason: Sdk.SDKError.Reason,
    message: String,
) : VungleError(loggableReason, message, null)
