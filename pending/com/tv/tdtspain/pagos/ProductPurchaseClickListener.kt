package com.tv.tdtspain.pagos

import android.view.View
import android.widget.AdapterView
import com.android.billingclient.api.BillingFlowParams
import com.tv.tdtspain.ActivityMainV2
import app.catalog.AppState
import app.catalog.Subscription
import ui.Dialog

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
        // Position indexes AppState.channelList directly, so the adapter must show that same list
        // in the same order. A non-Subscription entry there throws ClassCastException.
        val item = AppState.channelList[position] as Subscription

        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
        paramsBuilder.setProductDetails(item.productDetail)
        // The offer token picks which subscription offer is bought.
        paramsBuilder.setOfferToken(item.token)

        val productDetailsParamsList = listOf(paramsBuilder.build())

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .build()

        PaymentState.billingClient.launchBillingFlow(activity, billingFlowParams)

        // The dialog closes as soon as the flow is launched, whatever the launch result.
        dialog.dismiss()
    }
}
