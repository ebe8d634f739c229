/*
 * Suspends for five seconds, then asks the shared PaymentState billing client to acknowledge the
 * purchase by its token, handing a PurchaseAcknowledgeListener the purchase and reintento plus
 * one; it must be called from a coroutine.
 */
package com.tv.tdtspain.pagos

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.delay

suspend fun purchaseAcknowledgeRetry(
    purchase: Purchase,
    reintento: Int
) {
    // wait before trying the acknowledgement again
    delay(5000)
    // With reintento 0, the listener receives 1.
    val re = reintento + 1
    try {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        PaymentState.billingClient.acknowledgePurchase(
            acknowledgePurchaseParams,
            PurchaseAcknowledgeListener(re, purchase)
        )
    } catch (ex: Exception) {
        // failures here are ignored
    }
}
