// Stand-in for AdMob's com.google.android.gms.ads.AdRequest (Google Mobile Ads SDK), which the
// registry cannot serve. A request carries no targeting here.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdRequest {
    /** The ad request was successful, but no ad was returned due to lack of ad inventory. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * The builder is ignored. The SDK's request keeps what was set on it.
     */
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public Builder() {
        }

        @NonNull
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
