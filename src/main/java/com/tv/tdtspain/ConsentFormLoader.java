/*
 * Loads and shows the UMP consent form once fresh consent information arrives. When the update
 * succeeds and a form is available, the form loads with a new loader for the same activity and
 * info, and its success callback shows the form. On dismissal, ConsentResultTask in mode 1 closes
 * the activity if the status is still UNKNOWN or REQUIRED. Load failures are only logged under the
 * "UMP" tag, and no form appears.
 */
package com.tv.tdtspain;

import androidx.fragment.app.FragmentActivity;

import android.util.Log;
import com.google.android.ump.UserMessagingPlatform;

import com.google.android.ump.ConsentForm;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener;
import com.google.android.ump.ConsentInformation.OnConsentInfoUpdateSuccessListener;

/**
 * Cargador del formulario UMP.
 * Carga el formulario cuando hay nueva información de consentimiento.
 */
public final class ConsentFormLoader implements OnConsentFormLoadSuccessListener, OnConsentInfoUpdateSuccessListener {
    public final FragmentActivity activity;
    public final ConsentInformation consentInfo;

    public ConsentFormLoader(final FragmentActivity activity,
                             final ConsentInformation consentInfo) {
        this.activity = activity;
        this.consentInfo = consentInfo;
    }

    /** Se ejecuta cuando el formulario del consentimiento cargó correctamente */
    @Override
    public void onConsentFormLoadSuccess(final ConsentForm consentForm) {
        // Mode 1 sends the dismissal to the check that can finish the activity, not to the mode 0
        // ad step.
        consentForm.show(
                activity,
                new ConsentResultTask(consentInfo, activity, 1)
        );
    }

    /** Callback llamado cuando se actualiza la información de consentimiento */
    @Override
    public void onConsentInfoUpdateSuccess() {
        // Verifica si el formulario está disponible
        if (consentInfo.isConsentFormAvailable()) {
            // The new loader receives onConsentFormLoadSuccess and shows the form it is given.
            ConsentFormLoader formLoader = new ConsentFormLoader(activity, consentInfo);

            UserMessagingPlatform.OnConsentFormLoadFailureListener loadCallback =
                    formError -> Log.e("UMP", "Error cargando el formulario de consentimiento: " + formError.getMessage());

            UserMessagingPlatform.loadConsentForm(activity, formLoader, loadCallback);
        }
    }

    /**
     * Same result as the first constructor; only the argument order differs.
     */
    public ConsentFormLoader(final ConsentInformation consentInfo,
                             final FragmentActivity activity) {
        this.consentInfo = consentInfo;
        this.activity = activity;
    }
}
