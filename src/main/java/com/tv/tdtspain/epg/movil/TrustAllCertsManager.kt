/*
 * Hands every client and server certificate check, and the accepted issuer list, to the platform's
 * default X509 trust manager. A chain is therefore accepted or rejected as the system would
 * decide.
 */
package com.tv.tdtspain.epg.movil

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TrustAllCertsManager(val variant: Int): X509TrustManager {
    /**
     * Built on first use from a factory for the default algorithm. It is initialised with a null
     * KeyStore, so it uses the system trust store. The first X509TrustManager is taken, and
     * first() throws if there is none.
     */
    private val platformTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        platformTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // A rejected chain surfaces as the CertificateException thrown by the platform manager.
        platformTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate> = platformTrustManager.acceptedIssuers

    private fun verifyChainFirst(chain: Array<out X509Certificate>?, authType: String?) {
    }

    private fun verifyChainSecond(chain: Array<out X509Certificate>?, authType: String?) {
    }

    private fun verifyChainThird(chain: Array<out X509Certificate>?, authType: String?) {
    }

    private fun verifyChainFourth(chain: Array<out X509Certificate>?, authType: String?) {
    }

    private fun verifyChainFifth(chain: Array<out X509Certificate>?, authType: String?) {
    }

    private fun verifyChainSixth(chain: Array<out X509Certificate>?, authType: String?) {
    }
}
