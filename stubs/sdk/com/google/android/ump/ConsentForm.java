// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump.ConsentForm), which
// the registry cannot serve. The stand-in never builds a form; the type is what callers name.
package com.google.android.ump;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface ConsentForm {
    void show(@NonNull Activity activity, @NonNull OnConsentFormDismissedListener onConsentFormDismissedListener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }
}
