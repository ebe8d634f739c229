package com.tv.tdtspain;

import android.window.OnBackInvokedCallback;

/**
 * Registering this callback swallows the back gesture on Android 13 and later, because its body is
 * empty.
 */
public final class BackInvokedListener implements OnBackInvokedCallback {

      /**
       * Se ejecuta con la acción de "Atrás" en Android 13+; no hace nada.
       */
      @Override
      public final void onBackInvoked() {
      }
}
