package com.tv.tdtspain

import android.util.Log
import app.catalog.AppState
import com.android.billingclient.api.Purchase
import com.tv.tdtspain.utilidades.AppUtils
import g5.e_2
import u3.f_2
import v5.d_2
import v5.i_2

// Recibe las actualizaciones de compras y los fallos al solicitar el consentimiento para ActivityMainV2.
class BillingConsentHandler(val activity: ActivityMainV2) : e_2, d_2 {
    override fun a(billingResult: f_2, purchases: List<Purchase>) {
        if (billingResult.a != 0) return
        var appPurchased = false
        for (purchase in purchases) {
            for (sku in purchase.a()) {
                if (sku.contains(AppState.subsPreferenceName)) {
                    val jsonObject = purchase.c
                    AppState.defaultPurchase.orderId = jsonObject.optString("orderId").ifEmpty { null }.toString()
                    AppState.defaultPurchase.purchaseDate = jsonObject.optLong("purchaseTime")
                    appPurchased = true
                }
            }
        }
        if (!AppState.updateAvailable && appPurchased) {
            AppUtils.setChannelCompat(activity, appPurchased)
            AppState.updateAvailable = appPurchased
            AppState.networkAvailable = false
            activity.runOnUiThread(MainThreadTask(activity, 3))
        } else if (AppState.updateAvailable && !appPurchased) {
            AppUtils.setChannelCompat(activity, appPurchased)
            AppState.updateAvailable = appPurchased
            AppState.networkAvailable = true
            activity.runOnUiThread(MainThreadTask(activity, 4))
        }
    }

    override fun onConsentInfoUpdateFailure(error: i_2) {
        Log.e("UMP", "Error al solicitar consentimiento: ${error.a}")
        activity.refreshOnUiThread()
    }
}
