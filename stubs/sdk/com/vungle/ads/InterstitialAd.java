// Stand-in for the Vungle (Liftoff Monetize) SDK's com.vungle.ads.InterstitialAd, which the
// registry cannot serve.
package com.vungle.ads;

import android.content.Context;

import androidx.annotation.NonNull;

public final class InterstitialAd extends BaseFullscreenAd {
    public InterstitialAd(@NonNull Context context, @NonNull String placementId, @NonNull AdConfig adConfig) {
        super(context, placementId, adConfig);
    }
}
