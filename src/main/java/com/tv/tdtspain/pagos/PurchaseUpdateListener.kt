package com.tv.tdtspain.pagos

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

// Recibe las compras hechas desde el flujo de compra y las reconoce.
// El estado de la suscripción lo fija BillingConsentHandler al consultar las compras en onResume.
class PurchaseUpdateListener : PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) return
        for (purchase in purchases) {
            // Una compra no reconocida en tres días se reembolsa
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                PaymentState.billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    PurchaseAcknowledgeListener(0, purchase)
                )
            }
        }
    }
}
