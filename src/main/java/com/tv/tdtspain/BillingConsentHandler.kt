/*
 * Checks Play Billing purchase results and handles UMP consent failures for ActivityMainV2. Each
 * purchase query looks for a product whose id contains AppState.subsPreferenceName and records
 * that purchase in AppState.defaultPurchase. The shared subscription flags change only when the
 * query result differs from the stored state. A consent failure is logged, and the activity is
 * then refreshed on the UI thread.
 */
package com.tv.tdtspain

import android.util.Log
import app.catalog.AppState
import com.android.billingclient.api.Purchase
import com.tv.tdtspain.utilidades.AppUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesResponseListener
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import org.json.JSONObject

// Recibe las actualizaciones de compras y los fallos al solicitar el consentimiento para ActivityMainV2.
class BillingConsentHandler(val activity: ActivityMainV2) : PurchasesResponseListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        // Any response code other than 0 (OK) leaves AppState unchanged.
        if (billingResult.responseCode != 0) return
        var appPurchased = false
        for (purchase in purchases) {
            for (sku in purchase.products) {
                // If several purchases match, the last one scanned sets defaultPurchase.
                if (sku.contains(AppState.subsPreferenceName)) {
                    val jsonObject = JSONObject(purchase.originalJson)
                    AppState.defaultPurchase.orderId = jsonObject.optString("orderId").ifEmpty { null }.toString()
                    AppState.defaultPurchase.purchaseDate = jsonObject.optLong("purchaseTime")
                    appPurchased = true
                }
            }
        }
        // Changes happen only on a transition, so a repeated result posts no task, and
        // networkAvailable is always set to the opposite of the new subscription flag.
        if (!AppState.isSubscribed && appPurchased) {
            AppUtils.setChannelCompat(activity, appPurchased)
            AppState.isSubscribed = appPurchased
            AppState.networkAvailable = false
            activity.runOnUiThread(MainThreadTask(activity, 3))
        } else if (AppState.isSubscribed && !appPurchased) {
            AppUtils.setChannelCompat(activity, appPurchased)
            AppState.isSubscribed = appPurchased
            AppState.networkAvailable = true
            activity.runOnUiThread(MainThreadTask(activity, 4))
        }
    }

    override fun onConsentInfoUpdateFailure(error: FormError) {
        Log.e("UMP", "Error al solicitar consentimiento: ${error.message}")
        activity.refreshOnUiThread()
    }
}
