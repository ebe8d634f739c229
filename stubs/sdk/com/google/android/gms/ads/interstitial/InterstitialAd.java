// Stand-in for AdMob's com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads
// SDK), which the registry cannot serve. The app never loads one; it only names the type.
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
