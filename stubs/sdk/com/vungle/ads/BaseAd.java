// Stand-in for the Vungle (Liftoff Monetize) SDK's com.vungle.ads.BaseAd, which the registry cannot
// serve. A load answers onAdFailedToLoad with a no-fill error on the main looper; only a test's own
// setTestFill(true) call makes it answer onAdLoaded.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseAd {
    private static boolean testFill;

    final Context context;
    final String placementId;
    final AdConfig adConfig;
    BaseAdListener adListener;
    boolean loaded;

    protected BaseAd(@NonNull Context context, @NonNull String placementId, @NonNull AdConfig adConfig) {
        this.context = context;
        this.placementId = placementId;
        this.adConfig = adConfig;
    }

    /** Test hook: whether the next loads are filled. */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    public void setAdListener(@Nullable BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public void load() {
        final boolean fill = testFill;
        post(() -> {
            BaseAdListener listener = adListener;
            loaded = fill;
            if (listener == null) return;
            if (fill) {
                listener.onAdLoaded(this);
            } else {
                listener.onAdFailedToLoad(this, new VungleError("No ad available for placement " + placementId));
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
