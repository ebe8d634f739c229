// Stand-in for AdMob's com.google.android.gms.ads.appopen.AppOpenAd (Google Mobile Ads SDK), which
// the registry cannot serve. Every load ends in onAdFailedToLoad with a no-fill error, posted on
// the main looper; only a test's own setTestLoadResult call can give another answer.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {
    private static AppOpenAd testAd;
    private static LoadAdError testError;

    /**
     * Context, ad unit and request are ignored, and nothing goes to the network as the SDK would.
     */
    public static void load(@NonNull Context context, @NonNull String adUnitId,
                            @NonNull AdRequest request, @NonNull final AppOpenAdLoadCallback loadCallback) {
        final AppOpenAd ad = testAd;
        final LoadAdError error = testError != null ? testError
                : new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ad != null) {
                loadCallback.onAdLoaded(ad);
            } else {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    /** Test hook: the ad (or else the error) that the next loads answer with; nulls restore no fill. */
    public static void setTestLoadResult(@Nullable AppOpenAd ad, @Nullable LoadAdError error) {
        testAd = ad;
        testError = error;
    }

    @Nullable
    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(@Nullable FullScreenContentCallback fullScreenContentCallback);

    public abstract void show(@NonNull Activity activity);

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
