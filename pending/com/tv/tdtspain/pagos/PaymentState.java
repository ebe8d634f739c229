package com.tv.tdtspain.pagos;

import com.google.android.gms.internal.ads.r_2;
import com.tv.tdtspain.TDTSpain;

import billing.BillingManager;

/**
 * Estado global relacionado con los pagos.
 */
public final class PaymentState {

    /** Referencia estática a la aplicación */
    public static TDTSpain activity;

    /** Referencia al objeto de pagos */
    public static BillingManager billing;

    /**
     * Created once when the class loads and shared across the process.
     */
    public static final r_2 cache = new r_2(18);
}
