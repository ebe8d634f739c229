/*
 * Checks HTTPS host names by passing them to the platform's default HttpsURLConnection verifier.
 * The mode 0 branch and every other mode make the same call, so mode never changes the result.
 */
package com.tv.tdtspain.epg.movil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Comprueba el nombre de host con el verificador por defecto de la plataforma.
 */
public final class TrustAllHostnames implements HostnameVerifier {

    /**
     * The default is read once when the class loads, so a later change to the default does not
     * reach this class.
     */
    private static final HostnameVerifier PLATFORM_VERIFIER =
            HttpsURLConnection.getDefaultHostnameVerifier();

    public final int mode;

    public TrustAllHostnames(final int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        switch (mode) {

            case 0:
                return PLATFORM_VERIFIER.verify(hostname, session);

            default: {
                return PLATFORM_VERIFIER.verify(hostname, session);
            }
        }
    }
}
