// Stand-in for AdMob's com.google.android.gms.ads.initialization.OnInitializationCompleteListener
// (Google Mobile Ads SDK), which the registry cannot serve.
package com.google.android.gms.ads.initialization;

import androidx.annotation.NonNull;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(@NonNull InitializationStatus initializationStatus);
}
