/*
 * Sets up the process at launch. It starts Firebase, copies saved preferences and tokens into
 * AppState, and works out the device type, which decides whether billing and ads run at all; it
 * then starts the billing client and the chosen ad SDK. It also initializes the ThreeTen time zone
 * data and installs the app-wide Coil image loader. Afterwards the main screen's
 * setCurrentActivity leads to showAdIfDue, which checks the interval and requests consent, handing
 * success to ConsentResultTask, while showAd does the provider-specific loading or showing.
 * anuncio is lateinit and assigned only in onCreate, so these methods depend on onCreate having
 * run first.
 */
package com.tv.tdtspain

import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.InitializationListener
import app.ads.InterstitialLoader
import app.ads.VungleAdCallback
import app.ads.VungleAdLoader
import app.ads.VungleInitCallback
import app.billing.BillingStateListener
import app.catalog.AppState
import app.catalog.DeviceType
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.BitmapFactoryDecoder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import android.util.Log
import com.google.gson.Gson
import com.jakewharton.threetenabp.AndroidThreeTen
import com.tv.tdtspain.pagos.PaymentState
import com.tv.tdtspain.utilidades.AppUtils
import com.tv.tdtspain.utilidades.GalegaTokensTypeToken
import com.tv.tdtspain.utilidades.CanalsurTokensTypeToken
import com.vungle.ads.VungleAds
import java.util.UUID

class TDTSpain : Application() {

    /**
     * Only AdMob and Vungle have load or show branches in showAd; every other value reaches an
     * empty branch.
     */
    enum class AdProvider { AdMob, Meta, Inmobi, Wortise, Vungle, UnityAds, IronSource, AppLovin }

    /**
     * Set once in onCreate from the device type, and read by showAd, requestConsent and
     * showAdIfDue.
     */
    lateinit var anuncio: AdProvider
    /**
     * The initialized and loaded flags on these loaders gate SDK initialization, both here and in
     * showAd.
     */
    val admobInitializer = InterstitialLoader()
    val vungleInitializer = VungleAdLoader()

    override fun onCreate() {
        super.onCreate()

        FirebaseApp.initializeApp(this)

        AppState.compactChannels = AppUtils.isChannelCompat(this)
        val storedId = AppUtils.getPreference(this, "infinityguid", "") as String
        // A random UUID is created only when none is stored, and it is saved at once, so the same
        // id is reused on every later launch.
        val clientId = storedId.ifEmpty {
            val uid = UUID.randomUUID().toString()
            AppUtils.setPreference(this, "infinityguid", uid)
            uid
        }
        AppState.infinityClientId = clientId

        AppState.currentToken = AppUtils.getPreference(this, "tokena3media", "") as String

        val gson = Gson()
        val galegaString = AppUtils.getPreference(this, "galegaToken", "") as String
        // Gson returns null for an empty string and throws on malformed JSON. Both cases fall back
        // to an empty map, so the first launch starts with no tokens.
        AppState.galegaTokens = try {
            gson.fromJson<MutableMap<String, Any>>(galegaString, GalegaTokensTypeToken().type) ?: LinkedHashMap()
        } catch (e: Exception) { LinkedHashMap() }

        val canalsurString = AppUtils.getPreference(this, "canalsurToken", "") as String
        AppState.canalsurTokens = try {
            gson.fromJson<MutableMap<String, Any>>(canalsurString, CanalsurTokensTypeToken().type) ?: LinkedHashMap()
        } catch (e: Exception) { LinkedHashMap() }

        AppState.subtitlesEnabled = AppUtils.getPreference(this, "Subtitulosactivados", false) as Boolean
        AppState.horizontalLogos = AppUtils.getPreference(this, "logosHorizontales", false) as Boolean
        AppState.alternativeStreams = AppUtils.getPreference(this, "streamalternativos", false) as Boolean
        AppState.webViewEnabled = AppUtils.getPreference(this, "webviewactivado", false) as Boolean
        AppState.showCatalan = AppUtils.getPreference(this, "SuprimirCatalan", true) as Boolean
        AppState.showGalician = AppUtils.getPreference(this, "SuprimirGalego", true) as Boolean
        AppState.minimumResolution = AppUtils.getPreference(this, "minimaresolucion", false) as Boolean
        // The value is cast through Number so that any stored numeric type converts to Int; the
        // default is 45 minutes.
        AppState.adIntervalMinutes = (AppUtils.getPreference(this, "Minutosanuncio", 45) as Number).toInt()
        AppState.bannerIntervalMinutes = (AppUtils.getPreference(this, "MinutosBanner", 120) as Number).toInt()
        AppState.colorLogos = AppUtils.getPreference(this, "logosacolor", true) as Boolean
        AppState.playInBackground = AppUtils.getPreference(this, "reproducirensegundoplano", false) as Boolean
        AppState.informationVisible = AppUtils.getPreference(this, "informationvisible", true) as Boolean
        AppState.isSubscribed = AppUtils.getPreference(this, "c", false) as Boolean

        // getPackageInfo throws NameNotFoundException when the package is absent, so the mere
        // presence of that launcher package marks the device as a Fire TV.
        val isFireTv = try {
            packageManager.getPackageInfo("com.amazon.tv.launcher", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) { false }

        val isAndroidTv = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        // contains is case-sensitive, so only manufacturer strings with exactly this casing match.
        val isOculus = Build.MANUFACTURER.contains("Oculus") || Build.MANUFACTURER.contains("Meta")
        // Prioridad: Oculus, luego Fire TV, luego Android TV
        AppState.deviceType = when {
            isOculus -> app.catalog.DeviceType.OCulus
            isFireTv -> app.catalog.DeviceType.FireTV
            isAndroidTv -> app.catalog.DeviceType.AndroidTV
            else -> app.catalog.DeviceType.Moviles
        }

        // This code only turns billing off, and it does so for every device type except Moviles.
        if (AppState.deviceType != app.catalog.DeviceType.Moviles) {
            AppState.billingEnabled = false
        }

        // With networkAvailable false, no ad SDK starts below, and showAd and showAdIfDue skip
        // ads. As a result, non-phone devices and subscribers see no ads.
        if (AppState.deviceType != app.catalog.DeviceType.Moviles || AppState.isSubscribed) {
            AppState.networkAvailable = false
        }

        // Only AdMob or Meta is chosen here, and Meta has no initialization branch below.
        anuncio = if (AppState.deviceType == DeviceType.Moviles) {
            AdProvider.AdMob
        } else {
            AdProvider.Meta
        }

        if (AppState.billingEnabled) {
            PaymentState.activity = this
            val billingClient = BillingClient.newBuilder(this)
                .setListener(PaymentState.purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build()
            // The client is stored in PaymentState before startConnection; the connection result
            // arrives later, asynchronously, in BillingStateListener.
            PaymentState.billingClient = billingClient
            billingClient.startConnection(BillingStateListener())
        }

        if (AppState.networkAvailable) {
            when (anuncio) {
                AdProvider.AdMob -> {
                    // This check against the loader's flag keeps MobileAds from being initialized
                    // again once that loader is marked initialized.
                    if (!admobInitializer.initialized) {
                        MobileAds.initialize(this, InitializationListener(admobInitializer))
                    }
                }
                AdProvider.Vungle -> {
                    if (!vungleInitializer.loaded) {
                        VungleAds.init(
                            this,
                            "YOUR_VUNGLE_APP_ID",
                            VungleInitCallback(vungleInitializer)
                        )
                    }
                }
                else -> {}
            }
        }

        // This loads the time zone data that the ThreeTen backport needs before any of its
        // date-time classes are used.
        AndroidThreeTen.init(this)

        // Builds one image loader with BitmapFactoryDecoder registered and installs it as Coil's
        // default, so later Coil calls that pass no loader of their own use it.
        val imageLoaderBuilder = ImageLoader.Builder(this)
        val registryBuilder = ComponentRegistry.Builder()
        registryBuilder.add(BitmapFactoryDecoder.Factory())
        imageLoaderBuilder.components(registryBuilder.build())
        val imageLoader = imageLoaderBuilder.build()
        synchronized(Coil::class.java) {
            Coil.setImageLoader(imageLoader)
        }
    }

    /**
     * Loads or shows an ad for the chosen provider. When ads are unavailable, it calls
     * refreshOnUiThread at once. An AdMob failure is recorded in Crashlytics and also refreshes,
     * so the screen carries on without an ad. For Vungle, if the loader is not yet loaded, the SDK
     * is initialized with a callback that holds the activity; otherwise the ad is shown directly,
     * and any exception hides the ad container.
     */
    fun showAd(mainActivity: ActivityMainV2) {
        if (!AppState.networkAvailable) {
            mainActivity.refreshOnUiThread()
            return
        }
        when (anuncio) {
            AdProvider.AdMob -> {
                try {
                    InterstitialLoader.loadAppOpenAd(mainActivity)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    mainActivity.refreshOnUiThread()
                }
            }
            AdProvider.Vungle -> {
                try {
                    if (!vungleInitializer.loaded) {
                        VungleAds.init(
                            this,
                            "YOUR_VUNGLE_APP_ID",
                            VungleAdCallback(vungleInitializer, mainActivity)
                        )
                    } else {
                        vungleInitializer.showVungleAd(mainActivity)
                    }
                } catch (e: Exception) {
                    mainActivity.findViewById<FrameLayout>(R.id.adContainer).visibility = View.GONE
                }
            }
            // These providers do nothing here: there is no ad and no refresh call.
            AdProvider.Meta,
            AdProvider.AppLovin,
            AdProvider.Inmobi,
            AdProvider.Wortise,
            AdProvider.UnityAds,
            AdProvider.IronSource -> { }
        }
    }

    /**
     * Called from the main screen's onResume: runs the ad step for it.
     */
    fun setCurrentActivity(mainActivity: ActivityMainV2) {
        showAdIfDue(mainActivity)
    }

    /**
     * Consent is requested only for AdMob and Vungle. ConsentFormLoader receives the update, and
     * failures are only logged under the UMP tag.
     */
    fun requestConsent(mainActivity: FragmentActivity) {
        if (anuncio == AdProvider.AdMob || anuncio == AdProvider.Vungle) {
            val consentParams = ConsentRequestParameters.Builder().build()
            val consentInformation = UserMessagingPlatform.getConsentInformation(mainActivity)
            consentInformation.requestConsentInfoUpdate(
                mainActivity, consentParams,
                ConsentFormLoader(consentInformation, mainActivity),
                ConsentInformation.OnConsentInfoUpdateFailureListener { error: FormError ->
                    Log.e("UMP", "Error al solicitar consentimiento: ${error.message}")
                }
            )
        }
    }

    /**
     * Shows an ad at most once every adIntervalMinutes minutes; a value of 0 turns the interval ads off.
     * For example, 45 gives 45 * 60000 = 2,700,000 ms between ads.
     */
    fun showAdIfDue(mainActivity: ActivityMainV2) {
        try {
            if (!AppState.networkAvailable) return
            if (AppState.adIntervalMinutes != 0) {
                // The last ad time defaults to 0, so the first check is always due. For example,
                // with the last ad at 1,000,000 ms and a 45-minute interval, the next ad is due
                // once the clock passes 3,700,000 ms.
                val lastAdTiempo = (AppUtils.getPreference(mainActivity, "ultimoanuncio", 0L) as Number).toLong()
                // The product is Int arithmetic, so it overflows if adIntervalMinutes is above about
                // 35,791 minutes.
                if (System.currentTimeMillis() > lastAdTiempo + (AppState.adIntervalMinutes * 60000)) {
                    // The time is saved before the ad starts, so resumes within the interval do
                    // not start another ad, even if this one fails.
                    AppUtils.setLastAdTime(mainActivity, System.currentTimeMillis())
                    mainActivity.findViewById<FrameLayout>(R.id.adContainer).visibility = View.VISIBLE
                    // The ad container appears with the text 15% before consent and loading begin.
                    mainActivity.findViewById<TextView>(R.id.adporcentaje).text = "15%"
                    // For these six providers, consent is refreshed first: ConsentResultTask,
                    // given this Application and 0, handles success, and BillingConsentHandler
                    // handles failure. UnityAds and IronSource go straight to showAd.
                    if (anuncio == AdProvider.AdMob || anuncio == AdProvider.Vungle
                        || anuncio == AdProvider.Meta || anuncio == AdProvider.AppLovin
                        || anuncio == AdProvider.Wortise || anuncio == AdProvider.Inmobi) {

                        val consentParams = ConsentRequestParameters.Builder().build()
                        val consentInformation = UserMessagingPlatform.getConsentInformation(mainActivity)
                        consentInformation.requestConsentInfoUpdate(mainActivity, consentParams,
                            ConsentResultTask(mainActivity, this, 0),
                            BillingConsentHandler(mainActivity))
                    } else {
                        showAd(mainActivity)
                    }
                    // Returning here means the refresh below runs only when intervals are off or
                    // no ad is due yet.
                    return
                }
            }
            mainActivity.refreshOnUiThread()
        } catch (ex: Exception) {
            // Any exception is recorded, and the screen is refreshed so that it does not keep
            // waiting for an ad.
            FirebaseCrashlytics.getInstance().recordException(ex)
            mainActivity.refreshOnUiThread()
        }
    }

    companion object {
        const val DEFAULT_MODE: Int = 0
    }
}
