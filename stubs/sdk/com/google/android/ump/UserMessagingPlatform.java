// Stand-in for Google's User Messaging Platform SDK (com.google.android.ump.UserMessagingPlatform),
// which the registry cannot serve. Consent is not required: the status is NOT_REQUIRED and no
// consent form is available. Only a test's own setTestConsentStatus call can change the status.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new StubConsentInformation();
    private static int consentStatus = ConsentInformation.ConsentStatus.NOT_REQUIRED;

    private UserMessagingPlatform() {
    }

    @NonNull
    public static ConsentInformation getConsentInformation(@NonNull Context context) {
        return consentInformation;
    }

    /** No form is ever served, so loading one always fails on the main looper. */
    public static void loadConsentForm(@NonNull Context context,
                                       @NonNull OnConsentFormLoadSuccessListener successListener,
                                       @NonNull final OnConsentFormLoadFailureListener failureListener) {
        post(() -> failureListener.onConsentFormLoadFailure(
                new FormError(FormError.ErrorCode.INTERNAL_ERROR, "No available form can be built.")));
    }

    /** With consent not required, no form is shown and the listener completes with no error. */
    public static void loadAndShowConsentFormIfRequired(@NonNull Activity activity,
                                                        @NonNull final ConsentForm.OnConsentFormDismissedListener listener) {
        // Completes with no error whatever setTestConsentStatus set, even REQUIRED, where the SDK
        // would show a form.
        post(() -> listener.onConsentFormDismissed(null));
    }

    /** Test hook: the consent status that the stand-in reports from now on. */
    public static void setTestConsentStatus(int status) {
        consentStatus = status;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(@NonNull ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(@NonNull FormError formError);
    }

    private static final class StubConsentInformation implements ConsentInformation {
        @Override
        public void requestConsentInfoUpdate(@NonNull Activity activity, @NonNull ConsentRequestParameters params,
                                             @NonNull final OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
                                             @NonNull OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
            // Always succeeds without a request, while the SDK asks over the network and may call
            // the failure listener.
            post(onConsentInfoUpdateSuccessListener::onConsentInfoUpdateSuccess);
        }

        @Override
        public int getConsentStatus() {
            return consentStatus;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }
    }
}
