package app.billing

import android.util.Log
import app.catalog.AppState
import app.catalog.Subcripcion
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.tv.tdtspain.pagos.PaymentState

/**
 * Once the billing client connects, loads the subscription offers into AppState.subscriptions.
 * The purchases themselves are checked later by ActivityMainV2.loadSubscriptions.
 */
class BillingStateListener : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.e("Subs", "No se pudo conectar con la tienda: ${billingResult.debugMessage}")
            // No offers are queried here, so AppState.subscriptions keeps whatever it held before.
            return
        }
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(AppState.subsPreferenceName)
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(product))
            .build()
        PaymentState.billingClient.queryProductDetailsAsync(params) { result, productDetailsList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // A failed query only logs, and the previous offers stay in place.
                loadOffers(productDetailsList)
            } else {
                Log.e("Subs", "Error consultando las suscripciones: ${result.debugMessage}")
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        // No reconnect is tried here, and the offers stay as they were last loaded.
        Log.e("Subs", "Desconectado de la tienda")
    }

    /**
     * One entry per offer of each plan, priced with the plan's last (recurring) phase.
     */
    private fun loadOffers(productDetailsList: List<ProductDetails>) {
        val offers = ArrayList<Subcripcion>()
        for (productDetails in productDetailsList) {
            // A product with no subscription offers adds nothing.
            for (offer in productDetails.subscriptionOfferDetails.orEmpty()) {
                // A plan with no pricing phases gets an empty price string.
                val price = offer.pricingPhases.pricingPhaseList.lastOrNull()?.formattedPrice ?: ""
                offers.add(
                    Subcripcion(
                        productDetails.productId,
                        offer.basePlanId,
                        offer.offerToken,
                        productDetails.description,
                        price,
                        productDetails
                    )
                )
            }
        }
        // The list is cleared only after all offers are built, so readers never see it half filled
        // by this method.
        AppState.subscriptions.clear()
        AppState.subscriptions.addAll(offers)
    }
}
