package com.tv.tdtspain;

import android.app.Activity;
import android.content.ContextWrapper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.tv.tdtspain.utilidades.AppUtils;

// ConsentResultTask
//   - mode 0: actualiza el porcentaje y gestiona el consentimiento guardado
//   - otro mode: cierra la activity según el estado de consentimiento
//
public final class ConsentResultTask implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentForm.OnConsentFormDismissedListener {

    public final int mode;
    public final Object target;
    public final ContextWrapper context;

    public ConsentResultTask(Object target, ContextWrapper context, int mode) {
        this.mode = mode;
        this.target = target;
        this.context = context;
    }

    /** Mode 0 listens for the consent info update of the ad step. */
    @Override
    public final void onConsentInfoUpdateSuccess() {
        runAction();
    }

    /** Other modes listen for the consent form being closed. */
    @Override
    public final void onConsentFormDismissed(FormError formError) {
        runAction();
    }

    public final void runAction() {

        switch (mode) {

            // The casts fail with ClassCastException if the constructor was given other types for
            // this mode.
            case 0:
                /*
                 * target  → ActivityMainV2
                 * context → TDTSpain
                 */
                handleConsentInfoUpdate((ActivityMainV2) target, (TDTSpain) context);
                break;


            // Any mode other than 0 lands here, and it needs a ConsentInformation target and a FragmentActivity
            // context.
            default:

                /*
                 * target  → ConsentInformation
                 * context → FragmentActivity
                 */
                handleConsentFormDismissed((ConsentInformation) target, (FragmentActivity) context);
                break;
        }
    }


    // ---------------------------------------------------------
    //  CASE 0
    //  Si el consentimiento ya estaba guardado muestra el anuncio;
    //  si no, lo guarda, reinicia el tiempo del último anuncio y refresca.
    // ---------------------------------------------------------
    private static void handleConsentInfoUpdate(ActivityMainV2 activity, TDTSpain helper) {

        // The view must exist in the current layout, or setText throws a NullPointerException.
        TextView porcentaje = activity.findViewById(R.id.adporcentaje);
        porcentaje.setText("50%");

        // The flag defaults to false, so the first run always takes the else branch.
        if ((Boolean) AppUtils.getPreference(
                activity,
                "Consentimiento",
                Boolean.FALSE
        )) {

            helper.showAd(activity);

        } else {

            // On first consent the ad time is reset to 0, so the next ad check sees no recent ad.
            // The refresh is then triggered instead of showing the ad right away.
            AppUtils.setPreference(activity, "Consentimiento", Boolean.TRUE);
            AppUtils.setLastAdTime(activity, 0L);
            activity.refreshOnUiThread();
        }
    }

    // ---------------------------------------------------------
    //  CASE DEFAULT
    //  Cierra la activity si el estado es 0 o 2
    // ---------------------------------------------------------
    private static void handleConsentFormDismissed(ConsentInformation consentInfo, Activity activity) {

        int status = consentInfo.getConsentStatus();

        // For any other status, including NOT_REQUIRED, the activity stays open.
        if (status == ConsentInformation.ConsentStatus.UNKNOWN || status == ConsentInformation.ConsentStatus.REQUIRED) {
            activity.finish();
        }
    }
}
