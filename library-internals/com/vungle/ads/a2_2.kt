package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk

/**
 * Same shape as a1_2: the caller picks the reason, and the third argument is always null.
 */
class a2_2(reason: Sdk.SDKError.b_2, msg: String) : f2_2(
    reason,
    msg, null
)
