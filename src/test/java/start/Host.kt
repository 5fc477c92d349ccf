package start

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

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
}
