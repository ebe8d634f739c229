// Stand-in for the Vungle (Liftoff Monetize) SDK's com.vungle.ads.BaseAdListener, which the
// registry cannot serve.
package com.vungle.ads;

import androidx.annotation.NonNull;

public interface BaseAdListener {
    void onAdLoaded(@NonNull BaseAd baseAd);

    void onAdStart(@NonNull BaseAd baseAd);

    void onAdEnd(@NonNull BaseAd baseAd);

    void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError adError);

    void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError adError);
}
