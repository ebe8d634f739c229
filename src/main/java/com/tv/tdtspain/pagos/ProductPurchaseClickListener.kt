/*
 * Turns a tap on a subscription list row into a Play Billing purchase: the row's position picks a
 * Subcripcion from AppState, and its product details and offer token build the flow parameters.
 * The shared PaymentState client then launches the purchase screen over the activity, and the
 * dialog holding the list closes.
 */
package com.tv.tdtspain.pagos

import android.view.View
import android.widget.AdapterView
import com.android.billingclient.api.BillingFlowParams
import com.tv.tdtspain.ActivityMainV2
import app.catalog.AppState
import app.catalog.Subcripcion
import android.app.Dialog

class ProductPurchaseClickListener(
    val activity: ActivityMainV2,
    val dialog: Dialog
) : AdapterView.OnItemClickListener {

    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        // Position indexes AppState.subscriptions directly, so the adapter must show that same list
        // in the same order.
        val item: Subcripcion = AppState.subscriptions[position]

        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        paramsBuilder.setProductDetails(item.productDetail)
        // The offer token selects which subscription offer of the product is bought.
        paramsBuilder.setOfferToken(item.token)

        val productDetailsParamsList = listOf(paramsBuilder.build())

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        PaymentState.billingClient.launchBillingFlow(activity, billingFlowParams)

        dialog.dismiss()
    }
}
