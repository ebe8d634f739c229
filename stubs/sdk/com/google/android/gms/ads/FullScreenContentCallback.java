// Stand-in for AdMob's com.google.android.gms.ads.FullScreenContentCallback (Google Mobile Ads
// SDK), which the registry cannot serve. As in the SDK, every event is a no-op unless overridden.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }
}
