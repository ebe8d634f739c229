// Stand-in for AdMob's com.google.android.gms.ads.AdLoadCallback (Google Mobile Ads SDK), which
// the registry cannot serve. As in the SDK, both events are no-ops unless overridden.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(@NonNull AdT ad) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
