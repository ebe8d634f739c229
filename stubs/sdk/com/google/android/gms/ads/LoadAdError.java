// Stand-in for AdMob's com.google.android.gms.ads.LoadAdError (Google Mobile Ads SDK), which the
// registry cannot serve.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, @NonNull String message) {
        super(code, message);
    }
}
