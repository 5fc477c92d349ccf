package start

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import appserver.AppServer
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.ReflectionHelpers
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * The app's start on its host here (not part of the app, and `mvn -B test` skips it; README "Start").
 * Robolectric boots the manifest's application with its own Hilt graph, as Android does, with the
 * server stand-in (stubs/appserver) started; then LaunchActivity opens with the launcher intent and the
 * steps of `-Dsteps` (a file, or steps separated by `;`) run one by one. After each step the screen's
 * visible text (views and Compose) is printed and a PNG of the screen is written to `-Dshots`.
 *
 * Steps: `tap #id` / `tap text`, `touch #id x y`, `type #id = text` / `type label = text`, `scroll text`, `allow`, `pin 1234` /
 * `pin cancel`, `away`, `back`, `wait`.
 */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
class AppStart {

    private val app = RuntimeEnvironment.getApplication()
    private val activities = ArrayDeque<ActivityController<out Activity>>()
    private val shots = File(System.getProperty("shots") ?: "target/start").apply { mkdirs() }
    private var toasts = 0
    private var asked: ShadowActivity.PermissionsRequest? = null

    @Before
    fun startServer() {
        Host.prepare(app)
        // the app's own process, where WorkManager runs work such as the customer sync (Robolectric names none)
        app.applicationInfo.processName = app.packageName
        ShadowApplication.setProcessName(app.packageName)
        AppServer.start()
    }

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun start() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        open(launcher)
        show(0, "start")
        steps().forEachIndexed { index, step ->
            run(step)
            show(index + 1, step)
        }
    }

    private fun steps(): List<String> {
        val given = System.getProperty("steps").orEmpty()
        // a file holds a step a line (a comment may hold ";"); on the command line ";" separates them
        val lines = File(given).takeIf { given.isNotBlank() && it.isFile }?.readLines() ?: given.split(';')
        return lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("//") }
    }

    private fun run(step: String) {
        val verb = step.substringBefore(' ')
        val rest = step.substringAfter(' ', "").trim()
        when (verb) {
            "tap" -> tap(rest)
            "touch" -> touch(rest)
            "scroll" -> scroll(rest)
            "allow" -> allow()
            "pin" -> Host.answerCredentialPrompt(rest)
            // the user leaves the app (home) and comes back to it; away long enough for the process to be in the
            // background (ProcessLifecycleOwner tells it 700 ms after the last activity stops)
            "away" -> { activities.last().pause().stop(); waitUntilIdle(); activities.last().restart().resume() }
            "type" -> type(rest.substringBefore('=').trim(), rest.substringAfter('=', "").trim())
            "back" -> back()
            "wait" -> Unit
            else -> error("unknown step: $step")
        }
        waitUntilIdle()
    }

    private fun current(): Activity = activities.last().get()

    /** The device's back key: down and up to the top window (a dialog's or the activity's), which hands it on as it does on a device. */
    private fun back() {
        val top = roots().last()
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) top.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
    }

    private fun open(intent: Intent) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // as on a device, the activity under it pauses, and stops once the new one shows (ended if it finished)
        val under = activities.lastOrNull()?.pause()
        activities.addLast(Robolectric.buildActivity(type, intent).setup())
        under?.stop()
        if (under?.get()?.isFinishing == true) activities.remove(under.destroy())
        waitUntilIdle()
    }

    /**
     * Runs the main looper with the clock until the app is idle, five looks in a row (half a second of the
     * clock): on the main thread nothing due but the next frame (an endless animation asks for one every
     * 16 ms) or what is more than a second away, and no background thread at work (the stand-in's replies
     * and what the app does with them).
     */
    private fun waitUntilIdle() {
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        val deadline = System.currentTimeMillis() + 60_000
        while (quiet < 5 && System.currentTimeMillis() < deadline) {
            Host.tellNetworkCallbacks(app)
            Host.answerWebViews(roots())
            roots().forEach(::drawEachFrame)
            looper.idleFor(Duration.ofMillis(100))
            layOut()
            roots().forEach { draw(it, Canvas(frame)) }
            Thread.sleep(40)
            follow()
            val next = looper.nextScheduledTaskTime.toMillis() - android.os.SystemClock.uptimeMillis()
            if (looper.isIdle && (next <= 16 || next > 1000) && !working()) quiet++ else quiet = 0
        }
    }

    /**
     * What a device's frame does before it draws: Compose lays out what changed inside a view whose size stays (it asks
     * for a draw, not a layout), such as the lazy list's rows; Robolectric draws no frame, so they wait for the screenshot.
     */
    private fun layOut() = roots().forEach { root -> views(root).filterIsInstance<RootForTest>().forEach { it.measureAndLayoutForTest() } }

    /**
     * A device's frame draws the window at the frame's time, which moves the views' animations on (a screen that slides
     * in or out, whose end takes the screen that left away); Robolectric draws none, so the PNG showed them at their start.
     */
    private fun draw(root: View, canvas: Canvas) {
        // a window added since the last frame is attached at its first traversal
        ReflectionHelpers.getField<Any?>(root, "mAttachInfo")?.let { ReflectionHelpers.setField(it, "mDrawingTime", android.os.SystemClock.uptimeMillis()) }
        root.draw(canvas)
    }

    private val framed = java.util.WeakHashMap<View, Unit>()

    /**
     * A device's frame draws the window in its traversal, before the app's next post; the looks drew it only between
     * them, so a fragment that slid out (its view's exit animation, which ends the transition when a post finds it
     * undrawn) was never drawn, its animation never ended and the fragment kept its view (the checkout, under Edit item).
     */
    private fun drawEachFrame(root: View) {
        if (framed.put(root, Unit) == null) root.viewTreeObserver.addOnPreDrawListener { draw(root, Canvas(frame)); true }
    }

    private val frame by lazy { app.resources.displayMetrics.let { Bitmap.createBitmap(it.widthPixels, it.heightPixels, Bitmap.Config.ARGB_8888) } }

    /** A thread of the app, its HTTP client or the stand-in that runs (an open web socket's reader only waits). */
    private fun working() = Thread.getAllStackTraces().any { (thread, stack) ->
        thread !== Thread.currentThread() && thread.state == Thread.State.RUNNABLE &&
            stack.none { it.className.contains("WebSocket") } &&
            stack.any { frame -> listOf("com.nordevio.", "okhttp3.", "appserver.", "androidx.room.", "androidx.work.").any { frame.className.startsWith(it) } }
    }

    /** Activities that the app started or finished since the last look (Google's sign-in is answered as the device's service does). */
    private fun follow() {
        shadowOf(app).nextStartedActivity?.let { intent ->
            val component = intent.component ?: intent.resolveActivity(app.packageManager)
            when {
                component?.className == SignInHubActivity::class.java.name ->
                    shadowOf(current()).receiveResult(intent, Activity.RESULT_OK, Host.googleSignIn())
                component?.packageName == app.packageName -> open(intent.setComponent(component))
                intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS -> Unit // the permission dialog: `allow` answers it
                else -> println("(${intent.action ?: intent}: no activity of this host takes it)")
            }
            return
        }
        while (activities.size > 1 && activities.last().get().isFinishing) {
            activities.removeLast().pause().stop().destroy()
            activities.last().restart().resume()
        }
    }

    private fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>
        return views.filterIsInstance<View>().filter { it.isShown }
    }

    private fun tap(target: String) {
        for (root in roots().asReversed()) {
            // among several views that show it, one that acts
            val shown = findAll(root, target)
            val view = shown.firstOrNull { generateSequence(it) { v -> v.parent as? View }.any(View::isClickable) } ?: shown.firstOrNull()
            if (view != null) {
                val clicked = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view
                check(clicked.isEnabled) { "disabled: $target" } // a user's tap does nothing there
                clicked.performClick()
                return
            }
            composeNode(root, target) { it.config.getOrNull(SemanticsActions.OnClick) != null }?.let {
                check(SemanticsProperties.Disabled !in it.config) { "disabled: $target" }
                it.config[SemanticsActions.OnClick].action?.invoke()
                return
            }
        }
        error("nothing to tap: $target")
    }

    /** A finger's touch (down, then up) at a point of the view, `x y` in dp from its top left corner, through its window. */
    private fun touch(target: String) {
        val words = target.split(' ').filter { it.isNotEmpty() }
        check(words.size >= 3) { "touch #id x y" }
        val (x, y) = words.takeLast(2).map { it.toFloat() * app.resources.displayMetrics.density }
        val view = roots().asReversed().firstNotNullOfOrNull { find(it, words.dropLast(2).joinToString(" ")) } ?: error("nothing to touch: $target")
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, at[0] + x, at[1] + y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** Scrolls the screen's lists and scrolling views, down then up, until the target is composed or laid out. */
    private fun scroll(target: String) {
        for (direction in listOf(1, -1)) {
            var seen: List<String>? = null
            while (!shows(target)) {
                val now = roots().flatMap { root -> views(root).mapNotNull { (it as? TextView)?.text?.toString() } + compose(root).flatMap(::labels) }
                if (now == seen) break
                seen = now
                for (root in roots()) {
                    compose(root).filter { SemanticsActions.ScrollBy in it.config && SemanticsProperties.VerticalScrollAxisRange in it.config }
                        .forEach { it.config[SemanticsActions.ScrollBy].action?.invoke(0f, 0.8f * direction * it.size.height) }
                    views(root).filter { it !is RootForTest && it.canScrollVertically(direction) }
                        .forEach { it.scrollBy(0, (0.8f * direction * it.height).toInt()) }
                }
                waitUntilIdle()
            }
            if (shows(target)) return
        }
        error("nothing shows on scrolling: $target")
    }

    private fun shows(target: String) = roots().any { find(it, target) != null || composeNode(it, target) { true } != null }

    /** The user allows what the app asked for last: the device's dialog pauses the activity, grants it and answers the request. */
    private fun allow() {
        val request = shadowOf(current()).lastRequestedPermission ?: error("no permission asked")
        activities.last().pause()
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        activities.last().resume()
    }

    private fun type(target: String, text: String) {
        for (root in roots().asReversed()) {
            (find(root, target) as? EditText)?.let { it.requestFocus(); it.setText(text); return }
            // the field that holds the label, or (a hint laid over it) the nearest one beside it
            val field = { node: SemanticsNode -> node.config.getOrNull(SemanticsActions.SetText) != null }
            composeNode(root, target) { nodes(it).any(field) }?.let { near ->
                nodes(near).first(field).config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
                return
            }
        }
        error("no field: $target")
    }

    private fun find(root: View, target: String): View? = findAll(root, target).firstOrNull()

    private fun findAll(root: View, target: String): Sequence<View> {
        if (target.startsWith("#")) {
            val id = app.resources.getIdentifier(target.drop(1), "id", app.packageName)
            return listOfNotNull(if (id == 0) null else root.findViewById<View>(id)?.takeIf { it.isShown }).asSequence()
        }
        return views(root).filter {
            it is TextView && (it.text.toString() == target || it.hint?.toString() == target) || it.contentDescription?.toString() == target
        }
    }

    private fun views(view: View): Sequence<View> = sequence {
        if (!view.isShown) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    /**
     * The Compose element that shows the target (its text, content description or test tag, without the `package:id/`
     * that the app's own test tags carry), or the nearest one around it that acts; among several, the first that has one.
     */
    private fun composeNode(root: View, target: String, acts: (SemanticsNode) -> Boolean): SemanticsNode? =
        compose(root).filter { node -> labels(node).any { it == target } }
            .firstNotNullOfOrNull { node -> generateSequence(node) { it.parent }.firstOrNull(acts) }

    private fun compose(root: View) = views(root).filterIsInstance<RootForTest>().flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }

    private fun labels(node: SemanticsNode) = texts(node) + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.TestTag)?.substringAfter(":id/"))

    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
        yield(node)
        node.children.forEach { yieldAll(nodes(it)) }
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    private fun show(index: Int, step: String) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) // the frame that is due lays out what the last look changed
        layOut()
        val roots = roots()
        println("---- ${"%02d".format(index)} $step  [${current().javaClass.simpleName}]")
        shadowOf(app).shownToasts.drop(toasts).forEach { println("(toast) ${ReflectionHelpers.getField<String>(shadowOf(it), "text")}") }
        toasts = shadowOf(app).shownToasts.size
        Host.credentialPrompt()?.let { println("(credential prompt) $it") }
        shadowOf(current()).lastRequestedPermission?.takeIf { it !== asked }?.let { println("(asks for ${it.requestedPermissions.joinToString()})"); asked = it }
        // what is within the window (not what is composed or laid out off it, such as a hidden bottom sheet)
        for (root in roots) for (view in views(root)) {
            val window = Rect(0, 0, root.width, root.height)
            when {
                view is RootForTest -> nodes(view.semanticsOwner.unmergedRootSemanticsNode).filter { node ->
                    node.boundsInWindow.let { Rect(it.left.toInt(), it.top.toInt(), it.right.toInt(), it.bottom.toInt()) }.intersect(window)
                }.forEach { node -> texts(node).filter { it.isNotBlank() }.forEach { println(it) } }
                view is TextView && view.getGlobalVisibleRect(Rect()) ->
                    (view.text?.takeIf { it.isNotBlank() } ?: view.hint?.takeIf { it.isNotBlank() })?.let { println(it) }
            }
        }
        val decor = current().window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        for (root in roots) {
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); draw(root, canvas); canvas.restore()
        }
        File(shots, "%02d.png".format(index)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
