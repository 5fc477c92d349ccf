/*
 * Robolectric tests of SynchronisationActivity, the screen that runs the first sync after login.
 * Each test starts the activity with a loginType extra, sends a connectivity broadcast, and drains
 * the main looper so the receiver and the work it posts can run. It then checks the status text,
 * the sync flags in the app's shared preferences, and whether the screen started another activity
 * or finished. AsyncTasks run inline, so each sync attempt is over before the asserts read its
 * result.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.obmelin.setmore.R
import com.obmelin.setmore.util.CustomerPageUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast

/** The first sync after login: starts on connectivity, fails without the server, and a tap retries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SynchronisationActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The activity reads its sync flags from this preferences file, so tests seed flags here and
     * assert on them here.
     */
    private val prefs = app.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

    @Before
    fun runTasksInline() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

    /**
     * setup() takes the activity through create, start and resume, so the screen is live before
     * any broadcast is sent.
     */
    private fun start(loginType: String) = Robolectric.buildActivity(SynchronisationActivity::class.java,
        Intent().putExtra("loginType", loginType)).setup()

    private fun connectivityChange(activity: SynchronisationActivity) {
        // This is the legacy connectivity action. idle() then delivers it and runs whatever the
        // activity posts to the main looper in response.
        activity.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun failedSyncShowsRetryAndATapRunsItAgain() {
        val activity = start("email").get()
        val status = activity.findViewById<TextView>(R.id.sync_text)
        connectivityChange(activity)
        assertEquals(activity.getString(R.string.something_went_wrong), status.text.toString())
        // The default is true, so this passes only if the failed sync actually stored false, not
        // merely left the key absent.
        assertFalse(prefs.getBoolean("loginDataInserted", true))
        assertNull(shadowOf(activity).nextStartedActivity)

        // The flag is set true first, so the later check shows that the retry tap resets it.
        prefs.edit().putBoolean("timezoneAndSettingInserted", true).commit()
        status.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(prefs.getBoolean("timezoneAndSettingInserted", true))
        assertEquals(activity.getString(R.string.something_went_wrong), status.text.toString())
    }

    @Test
    fun connectivityChangeFollowsTheStoredStateAndTheLoginType() {
        // Login data is marked as already stored. The sync still fails, but this flag must stay
        // true rather than be reset.
        prefs.edit().putBoolean("loginDataInserted", true).commit()
        val first = start("email")
        var activity = first.get()
        connectivityChange(activity)
        assertEquals(activity.getString(R.string.something_went_wrong), activity.findViewById<TextView>(R.id.sync_text).text.toString())
        assertTrue(prefs.getBoolean("loginDataInserted", false))
        assertNull(shadowOf(activity).nextStartedActivity)
        first.destroy()

        activity = start("forceLogin").get()
        connectivityChange(activity)
        assertEquals(activity.getString(R.string.something_went_wrong), activity.findViewById<TextView>(R.id.sync_text).text.toString())
        // Only the forceLogin path is checked for a visible subtitle.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.subtitle_text).visibility)

        val toasts = ShadowToast.shownToastCount()
        // With no active network, the next broadcast is a no-connection case, and the only effect
        // checked is exactly one more toast.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        connectivityChange(activity)
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
    }

    @Test
    fun aSyncStoredByAnEarlierRunLeavesTheScreen() {
        // Both flags plus a stored customer page mean an earlier run finished its sync, so the
        // broadcast makes the screen finish instead of syncing.
        prefs.edit().putBoolean("loginDataInserted", true).putBoolean("timezoneAndSettingInserted", true).commit()
        CustomerPageUtility().insertCustomerPage(app, "{}")
        val activity = start("email").get()
        connectivityChange(activity)
        assertTrue(activity.isFinishing)
    }
}
