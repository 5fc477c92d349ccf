package start

import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/** What a device gives the app and Robolectric, its host here, leaves out (README "Start"); called before an activity opens. */
object Host {
    fun prepare(app: Application) {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device")
        ShadowBuild.setTags("release-keys") // a user device's build, not Robolectric's test-keys
        // Firebase Sessions binds its SessionLifecycleService: the system hands the binding that service's binder
        // (by name, as the manifest declares it: the class is internal to Firebase Sessions)
        val name = ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService")
        val service = Intent().setComponent(name)
        val binder = Robolectric.buildService(Class.forName(name.className).asSubclass(Service::class.java), service).create().get().onBind(service)
        shadowOf(app).setComponentNameAndServiceForBindService(name, binder)
        // a frame every 16 ms, as on a device, so that the looper comes to rest while an animation runs
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }
}
