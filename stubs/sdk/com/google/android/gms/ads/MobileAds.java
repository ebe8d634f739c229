// Stand-in for AdMob's com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK), which the
// registry cannot serve. The SDK reports itself initialised; no ad is ever filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /** Completes on the main looper, as the SDK does, with no mediation adapters. */
    public static void initialize(@NonNull Context context,
                                  @Nullable final OnInitializationCompleteListener listener) {
        if (listener == null) return;
        // This status carries no adapter map, unlike the SDK's.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
