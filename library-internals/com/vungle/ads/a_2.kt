/*
 * Reports an unsuccessful response as API_FAILED_STATUS_CODE; a null message is rendered as the
 * text "null".
 */
package com.vungle.ads

import com.vungle.ads.internal.protos.Sdk

class a_2(message: String? = null) :
    VungleError(
        Sdk.SDKError.Reason.API_FAILED_STATUS_CODE,
        "Failed to get a successful response: $message",
        null
    )
