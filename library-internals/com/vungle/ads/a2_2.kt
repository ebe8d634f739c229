/*
 * Wraps a caller-given reason and message in a VungleError, passing null as the third argument.
 */
package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk

class a2_2(reason: Sdk.SDKError.Reason, msg: String) : VungleError(
    reason,
    msg, null
)
