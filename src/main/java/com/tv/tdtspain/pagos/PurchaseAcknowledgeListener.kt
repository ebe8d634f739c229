/*
 * Turns a failed Play Billing acknowledgement into a retry. A non-OK answer starts
 * purchaseAcknowledgeRetry on an IO coroutine, passing on the attempt count this listener was
 * built with.
 */
package com.tv.tdtspain.pagos

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Resultado del reconocimiento de una compra; si falla se reintenta con purchaseAcknowledgeRetry.
class PurchaseAcknowledgeListener(
    val reintento: Int,
    val purchase: Purchase
) : AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        // An OK answer ends the chain here. So does a listener whose reintento is already 3 or
        // more; for example, one built with 3 does nothing even on failure.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK && reintento < MAX_REINTENTOS) {
            // A new scope is made for each failure and tied to no lifecycle, so the callback
            // returns at once.
            CoroutineScope(Dispatchers.IO).launch {
                purchaseAcknowledgeRetry(purchase, reintento)
            }
        }
    }

    companion object {
        const val MAX_REINTENTOS = 3
    }
}
