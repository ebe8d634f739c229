// Stand-in for the Vungle (Liftoff Monetize) SDK's com.vungle.ads.BaseFullscreenAd, which the
// registry cannot serve. Only an ad that a test made loadable can play; it starts and ends at once.
package com.vungle.ads;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseFullscreenAd extends BaseAd {
    protected BaseFullscreenAd(@NonNull Context context, @NonNull String placementId, @NonNull AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    public void play(@Nullable Context context) {
        post(() -> {
            BaseAdListener listener = adListener;
            if (listener == null) return;
            if (!loaded) {
                listener.onAdFailedToPlay(this, new VungleError("Ad is not loaded for placement " + placementId));
                return;
            }
            loaded = false;
            listener.onAdStart(this);
            listener.onAdEnd(this);
        });
    }
}
