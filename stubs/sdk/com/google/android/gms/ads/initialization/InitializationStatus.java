// Stand-in for AdMob's com.google.android.gms.ads.initialization.InitializationStatus (Google
// Mobile Ads SDK), which the registry cannot serve. The app reads nothing from it.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
