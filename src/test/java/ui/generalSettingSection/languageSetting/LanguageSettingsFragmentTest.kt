/*
 * Hosts the language screen in a bare FragmentActivity whose NavHostFragment starts at the
 * language destination, clicks the Compose node tagged for Spanish, confirms the dialog, then
 * checks the stored preference and the restart. The restart shows as an exit attempt, which a
 * temporary SecurityManager turns into a ProcessEnd, plus a launch intent queued on the
 * application.
 */
package ui.generalSettingSection.languageSetting

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.more.R
import java.security.Permission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Changing the language: the language confirmed on the More tab's language screen is stored where
 * the app's start reads it, kept over the device's language, and the app restarts into its
 * launcher activity (the process end that follows is refused here, as it would end the test's JVM).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LanguageSettingsFragmentTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * A type of its own lets the assertion tell the refused exit apart from any other
     * SecurityException.
     */
    private class ProcessEnd : SecurityException()

    @Test
    fun aConfirmedLanguageIsStoredForTheNextStartAndTheAppRestarts() {
        confirmSpanish()

        assertEquals(Language.Spanish.language, LanguagePreference.selectedLanguage)
        assertTrue(LanguagePreference.didUserChangeTheLanguage)
        assertRestarts()
    }

    /** Leaving the screen within the restart's half second still restarts the app. */
    @Test
    fun theAppRestartsWhenTheScreenIsLeftBeforeTheRestart() {
        val host = confirmSpanish()
        // commitNow removes the screen before any looper time passes, so whatever the confirmation
        // scheduled is still pending.
        host.supportFragmentManager.run { beginTransaction().remove(fragments.first()).commitNow() }

        assertRestarts()
    }

    private fun confirmSpanish(): FragmentActivity {
        // Starting from English and unchanged means the assertions can pass only if the
        // confirmation writes both values.
        LanguagePreference.init(app)
        LanguagePreference.selectedLanguage = Language.English.language
        LanguagePreference.didUserChangeTheLanguage = false
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).commitNow()
        // The start destination is overridden before the graph is assigned, so the nav host opens
        // the language screen directly.
        navHost.navController.graph = navHost.navController.navInflater.inflate(R.navigation.more_navigation).apply {
            setStartDestination(R.id.languageSettings)
        }
        shadowOf(Looper.getMainLooper()).idle()

        // This runs the click action directly; the !! holds because node() only returns nodes
        // carrying OnClick.
        node(host, "spanish").config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    private fun assertRestarts() {
        val restarted = runCatching {
            // checkExit throws so System.exit cannot stop the JVM, and checkPermission allows
            // every other check, so installing and later removing this manager is not refused.
            System.setSecurityManager(object : SecurityManager() {
                override fun checkExit(status: Int) = throw ProcessEnd()
                override fun checkPermission(perm: Permission) = Unit
            })
            // Advancing the clock 500 ms runs what was scheduled within that time; an exit attempt
            // ends this block with ProcessEnd.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
        }
        // This sits outside runCatching, so the manager is removed whether or not the idle threw.
        System.setSecurityManager(null)
        assertTrue(restarted.exceptionOrNull() is ProcessEnd)
        val launch = shadowOf(app).nextStartedActivity
        assertEquals("com.nordevio.container.presentation.ui.LaunchActivity", launch.component?.className)
        // The flags are masked to these two, so both must be set while any other flags are
        // ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, launch.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /**
     * Walks each Compose root's unmerged semantics tree and takes the first clickable node whose
     * test tag ends with a slash and the given tag; first throws if none matches.
     */
    private fun node(host: FragmentActivity, tag: String): SemanticsNode = views(host.window.decorView).filterIsInstance<RootForTest>()
        .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
        .first { it.config.getOrNull(SemanticsProperties.TestTag)?.endsWith("/$tag") == true && SemanticsActions.OnClick in it.config }

    private fun views(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
        yield(node)
        node.children.forEach { yieldAll(nodes(it)) }
    }
}
