package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk

/**
 * Always passes null as the third argument to f2_2. The caller supplies both the reason and the
 * message.
 */
class a1_2(
    loggableReason: Sdk.SDKError.b_2,
    message: String,
) : f2_2(loggableReason, message, null)
