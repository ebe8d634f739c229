package com.tv.tdtspain;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.consent_sdk.zza;
import com.google.android.gms.internal.consent_sdk.zzj;

import java.util.Queue;

import consent.ConsentDialog;
import consent.ConsentFormLoadListener;
import consent.ConsentInfoUpdateListener;

/**
 * Cargador del formulario UMP.
 * Carga el formulario cuando hay nueva información de consentimiento.
 */
public final class ConsentFormLoader implements ConsentFormLoadListener, ConsentInfoUpdateListener {
    /**
     * Both constructors set the same two fields and differ only in argument order.
     */
    public final FragmentActivity activity;
    public final zzj consentInfo;

    public ConsentFormLoader(final FragmentActivity activity,
                             final zzj consentInfo) {
        this.activity = activity;
        this.consentInfo = consentInfo;
    }

    /** Se ejecuta cuando el formulario del consentimiento cargó correctamente */
    @Override
    public void onConsentFormLoadSuccess(final ConsentDialog consentForm) {
        // Mode 1 means the form result only decides whether the activity finishes.
        consentForm.show(
                activity,
                new ConsentResultTask(consentInfo, activity, 1)
        );
    }

    /** Callback llamado cuando se actualiza la información de consentimiento */
    @Override
    public void onConsentInfoUpdateSuccess() {
        final zzj consentInfo = this.consentInfo;

        // Verifica si el formulario está disponible
        if (consentInfo.isConsentFormAvailable()) {
            final FragmentActivity activity = this.activity;
            ConsentFormLoader loaderSb = new ConsentFormLoader(activity, consentInfo);

            com.google.android.gms.internal.ads.r_2 loadCallback = new com.google.android.gms.internal.ads.r_2(17);
            zza sdk = zza.zza(activity);

            ((Queue) sdk.zzd().zzb.get())
                    .add(Long.valueOf(System.currentTimeMillis()));

            // The new loader receives the load result and shows the form through
            // onConsentFormLoadSuccess.
            sdk.zzc().zzb(loaderSb, loadCallback, false);
        }
    }

    public ConsentFormLoader(final zzj consentInfo,
                             final FragmentActivity activity) {
        this.consentInfo = consentInfo;
        this.activity = activity;
    }
}
