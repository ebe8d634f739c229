// Stand-in for the Vungle (Liftoff Monetize) SDK's com.vungle.ads.InitializationListener, which the
// registry cannot serve.
package com.vungle.ads;

import androidx.annotation.NonNull;

public interface InitializationListener {
    void onSuccess();

    void onError(@NonNull VungleError vungleError);
}
