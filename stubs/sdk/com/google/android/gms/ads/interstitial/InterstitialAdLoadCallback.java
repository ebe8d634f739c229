// Stand-in for AdMob's com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback (Google
// Mobile Ads SDK), which the registry cannot serve.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
