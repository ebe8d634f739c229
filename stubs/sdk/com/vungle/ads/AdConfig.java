// Stand-in for the Vungle (Liftoff Monetize) SDK's com.vungle.ads.AdConfig, which the registry
// cannot serve.
package com.vungle.ads;

public class AdConfig {
    private int adOrientation = 2;
    private boolean backButtonImmediatelyEnabled;

    public int getAdOrientation() {
        return adOrientation;
    }

    public void setAdOrientation(int orientation) {
        this.adOrientation = orientation;
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        this.backButtonImmediatelyEnabled = enabled;
    }
}
