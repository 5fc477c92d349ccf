package start

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Application
import android.app.KeyguardManager
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.WeakHashMap

/**
 * What a device gives the app and Robolectric, its host here, leaves out (README "Start"); called before an activity opens.
 * A bound service (Firebase Sessions' SessionLifecycleService) gets its own binder as on a device through
 * `-Drobolectric.bindRealServices=true` (pom.xml), whenever the app binds it.
 */
object Host {
    fun prepare(app: Application) {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device")
        ShadowBuild.setTags("release-keys") // a user device's build, not Robolectric's test-keys
        // a Wi-Fi network that reaches the internet (the log-in asks for a validated one; Robolectric's has no capabilities)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
        // a frame every 16 ms of the clock, as on a device, so that the looper comes to rest while an animation runs
        // (unpaused, Robolectric draws the next frame at once, and an endless animation never lets the looper rest)
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // the phone's contacts (the customer import lists them once READ_CONTACTS is allowed)
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        // the device's Google account, with the token that a Google sign-up asks the account manager for
        val accounts = AccountManager.get(app)
        shadowOf(accounts).addAccount(Account(GOOGLE_EMAIL, "com.google"))
        accounts.setAuthToken(Account(GOOGLE_EMAIL, "com.google"), GOOGLE_PROFILE_SCOPES, "google-access-token")
        // the device's screen lock, a PIN (the app's lock asks the keyguard whether the device is secured)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).run { setIsKeyguardSecure(true); setIsDeviceSecure(true) }
    }

    /** The PIN of the device's screen lock: 1234, or the one that `-Dpin=` names. */
    private val PIN = System.getProperty("pin")?.takeIf { it.isNotBlank() } ?: "1234"

    private var refused: BiometricPrompt? = null

    /** The device's credential prompt that the app asked for (BiometricPrompt with the device credential), as it shows, or null. */
    fun credentialPrompt(): String? = ShadowBiometricPrompt.getCurrentPrompt()?.let { "${it.title}: ${if (it === refused) "Wrong PIN" else "Enter your PIN"}" }

    /**
     * The user answers the device's credential prompt as it does on a device: the screen lock's PIN authenticates (the app's
     * callback is told on its executor), another is refused and the prompt stays, "cancel" (its Cancel) cancels it.
     */
    fun answerCredentialPrompt(pin: String) {
        val prompt = ShadowBiometricPrompt.getCurrentPrompt() ?: error("no credential prompt")
        when (pin) {
            "cancel" -> ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel")
            PIN -> ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            else -> refused = prompt
        }
    }

    /** The device's Google account: the owner's, or the address that `-Dgoogle=` names (a new one signs up). */
    private val GOOGLE_EMAIL = System.getProperty("google")?.takeIf { it.isNotBlank() } ?: "owner@brightcuts.example"
    private val GOOGLE_NAME = if (GOOGLE_EMAIL == "owner@brightcuts.example") "Bright Cuts Owner" else GOOGLE_EMAIL.substringBefore('@')
    private const val GOOGLE_PROFILE_SCOPES =
        "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email"

    /**
     * The answer of the device's Google sign-in service to the app's sign-in request: the device's account, signed in,
     * with an ID token (unsigned, in the token's form: header, claims with the email, no signature). The account is
     * read from the library's own stored form (JSON), as the library restores a signed-in account.
     */
    fun googleSignIn(): Intent {
        fun part(json: JSONObject) = Base64.encodeToString(json.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        val claims = JSONObject().put("iss", "https://accounts.google.com").put("sub", "google-owner").put("email", GOOGLE_EMAIL)
            .put("email_verified", true).put("name", GOOGLE_NAME)
        val idToken = part(JSONObject().put("alg", "none")) + "." + part(claims) + "."
        val account = GoogleSignInAccount.zab(JSONObject().put("id", "google-owner").put("tokenId", idToken).put("email", GOOGLE_EMAIL)
            .put("displayName", GOOGLE_NAME).put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString())
            .put("obfuscatedIdentifier", "google-owner").put("grantedScopes", JSONArray(listOf("email", "profile"))).toString())
        return Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
    }

    private var told = setOf<ConnectivityManager.NetworkCallback>()

    /**
     * A device tells a network callback of the connected network at once (onAvailable, onCapabilitiesChanged);
     * Robolectric tells only those registered when a network's capabilities are set. So whenever the start looks,
     * the network is set again if the app registered a callback since, and Robolectric tells those it matches.
     */
    fun tellNetworkCallbacks(app: Application) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val callbacks = shadowOf(connectivity).networkCallbacks.toSet()
        if (!told.containsAll(callbacks)) {
            val network = connectivity.activeNetwork
            shadowOf(connectivity).setNetworkCapabilities(network, connectivity.getNetworkCapabilities(network))
        }
        told = callbacks
    }

    private val loaded = WeakHashMap<WebView, String>()

    /**
     * A device's WebView (its renderer is the device's) loads the page that loadUrl names and tells the app's
     * WebViewClient that it started and finished, and answers each evaluateJavascript callback, on the main looper;
     * Robolectric's runs no page and no script and does neither. So whenever the start looks, a WebView's new URL is
     * reported started and finished, and a callback still waiting gets what a script that returns nothing gives, "null".
     * The page's own script doesn't run here, nor the bridge calls that only it makes.
     */
    fun answerWebViews(roots: List<View>) {
        val main = Handler(Looper.getMainLooper())
        fun all(view: View): Sequence<View> = sequence {
            yield(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(all(view.getChildAt(i)))
        }
        for (webView in roots.asSequence().flatMap(::all).filterIsInstance<WebView>()) {
            val shadow = shadowOf(webView)
            val url = shadow.lastLoadedUrl
            if (url != null && loaded[webView] != url) {
                loaded[webView] = url
                main.post { shadow.webViewClient?.run { onPageStarted(webView, url, null); onPageFinished(webView, url) } }
            }
            shadow.lastEvaluatedJavascriptCallback?.let { callback ->
                ReflectionHelpers.setField(shadow, "lastEvaluatedJavascriptCallback", null) // answered once
                main.post { callback.onReceiveValue("null") }
            }
        }
    }
}
