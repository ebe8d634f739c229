// Stand-in for the Vungle (Liftoff Monetize) SDK's com.vungle.ads.VungleAds, which the registry
// cannot serve. Initialisation succeeds, posted on the main looper; no ad is ever filled.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class VungleAds {
    private VungleAds() {
    }

    public static void init(@NonNull Context context, @NonNull String appId,
                            @NonNull final InitializationListener callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }
}
