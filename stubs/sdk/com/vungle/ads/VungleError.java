// Stand-in for the Vungle (Liftoff Monetize) SDK's com.vungle.ads.VungleError, which the registry
// cannot serve. Callers read its message.
package com.vungle.ads;

import androidx.annotation.NonNull;

public class VungleError extends Exception {
    public VungleError(@NonNull String errorMessage) {
        super(errorMessage);
    }
}
