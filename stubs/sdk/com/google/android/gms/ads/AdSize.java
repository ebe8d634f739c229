// Stand-in for AdMob's com.google.android.gms.ads.AdSize (Google Mobile Ads SDK), which the
// registry cannot serve.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full banner ad size (468x60 density-independent pixels). */
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
