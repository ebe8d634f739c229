package com.tv.tdtspain.pagos;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.tv.tdtspain.TDTSpain;

/**
 * Estado global relacionado con los pagos.
 */
public final class PaymentState {

    /** Referencia estática a la aplicación */
    public static TDTSpain activity;

    /** Referencia al objeto de pagos */
    public static BillingClient billingClient;

    /**
     * Created once when the class loads and shared across the process.
     */
    public static final PurchasesUpdatedListener purchasesUpdatedListener = new PurchaseUpdateListener();
}
