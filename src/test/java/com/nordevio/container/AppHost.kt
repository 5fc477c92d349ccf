package com.nordevio.container

import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.semantics.SemanticsNode
import androidx.fragment.app.Fragment
import appserver.AppServer
import appserver.AppServerSession
import com.google.firebase.FirebaseApp
import com.jakewharton.threetenabp.AndroidThreeTen
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.container.presentation.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.threeten.bp.ZoneId
import start.Host
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * The app as a device starts it for the seed's owner: ContainerApp with its own Hilt graph, the first
 * sync after sign-in, then MainActivity on its main navigation graph. For tests whose application is
 * ContainerApp, loaded lazily (`@LazyApplication(ON)`), so that what an earlier test of the sandbox
 * left behind goes before the application starts.
 */
object AppHost {

    fun start(): ContainerApp {
        // the application makes its own Firebase app and contact SDK
        runCatching { FirebaseApp.getInstance().delete() }
        ContactSdk.instance = null
        // threetenbp loads its zone rules once a JVM, and AndroidThreeTen.init refuses once they are
        // loaded (as an earlier test of the sandbox may have done): load them, and mark its init done
        ZoneId.of("Europe/London")
        runCatching { AndroidThreeTen.init(RuntimeEnvironment.systemContext) }
        val app = (RuntimeEnvironment.getApplication() as ContainerApp).also { started = it }
        ContactServiceLocator.clearRepositories()
        Host.prepare(app)
        postComposeFrameAgain()
        AppServerSession.signIn(app)
        runBlocking { app.syncManager.startSync(isFromSignup = false) }
        return app
    }

    /**
     * Compose's frame dispatcher on the main thread, and the frame callback it has posted, outlive a
     * test, while each test's clock starts anew: a callback that an earlier test's clock set due would
     * keep this test's screens from recomposing. Posts it again, due at the next frame.
     */
    private fun postComposeFrameAgain() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val callback = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }
            .get(dispatcher) as Choreographer.FrameCallback
        dispatcher.choreographer.removeFrameCallback(callback)
        dispatcher.choreographer.postFrameCallback(callback)
    }

    private var started: ContainerApp? = null
    /** MainActivity's, as [openMain] started it. */
    var controller: ActivityController<MainActivity>? = null
        private set

    /** MainActivity once the sync's end has set its main graph. */
    fun openMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it }.get()
        repeat(500) {
            frame()
            if (main.navController.graph.id == R.id.main_navigation) return main
            Thread.sleep(10)
        }
        error("the main graph is not set")
    }

    /**
     * Closes MainActivity, signs out and runs the frame still due: the sandbox's next test shares the
     * main thread's Choreographer, which would otherwise wait for that frame for good. Stops the server.
     */
    fun stop() {
        try {
            controller?.pause()?.stop()?.destroy()
            // the session ends as the app's sign-out ends it: the plug-ins' local data, which the
            // sandbox's next tests would read, goes with it, and its sockets close (else they subscribe to later servers)
            started?.let { runBlocking { it.syncManager.userLoggedOut(); it.socketManager.disconnect() } }
            repeat(5) { frame() }
        } finally {
            controller = null
            started = null
            AppServer.stop()
        }
    }

    /** Runs the main looper through the next frame. */
    fun frame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))

    /** The screen that MainActivity's navigation host shows. */
    fun shown(main: MainActivity): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!

    /** Every Compose semantics node (unmerged) of the screen's view tree. */
    fun nodes(screen: Fragment): Sequence<SemanticsNode> =
        views(screen.requireView()).filterIsInstance<RootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
        yield(node)
        node.children.forEach { yieldAll(nodes(it)) }
    }
}
