/*
 * Runs BackgroundSyncService.onHandleWork directly under Robolectric after seeding the app's
 * shared preferences. It then reads the preferences and the JobScheduler's pending jobs to see
 * what the run did. Before each test, the static enqueuer map of JobIntentService is cleared, so
 * each test checks its own scheduler. The second test runs the service three times on the same
 * preferences, so each step starts from the keys the step before left.
 */
package com.obmelin.setmore.service

import android.app.Application
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import utils.JobIds

/** The background sync after login: it schedules the customer sync unless one runs or is done. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundSyncServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)
    private val jobs = app.getSystemService(JobScheduler::class.java)

    /**
     * Builds and creates a new service on each call and calls onHandleWork on the test thread with
     * an empty intent, so its effects can be checked as soon as it returns.
     */
    private fun runSync() = Robolectric.buildService(BackgroundSyncService::class.java).create().get().onHandleWork(Intent())

    // JobIntentService keeps one enqueuer a service for the JVM, bound to the JobScheduler of the test that enqueued first.
    @Before
    fun forgetEarlierTestsEnqueuers() {
        // Reflection opens the private static field, and clearing its map makes the next enqueue
        // build an enqueuer for this test's scheduler.
        val enqueuers = JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }
        (enqueuers.get(null) as HashMap<*, *>).clear()
    }

    /**
     * True when any pending job has the customer sync's id; no other job parameter is checked.
     */
    private fun customerSyncScheduled() = jobs.allPendingJobs.any { it.id == JobIds.backgroundSyncCustomerJobId }

    @Test
    fun loggedInSyncSchedulesTheCustomerSyncAndStampsTheTime() {
        // The activity sync last ran two days ago, so it is due again.
        val twoDaysAgo = System.currentTimeMillis() - 2 * 86_400_000L
        prefs.edit().putBoolean("loggedIn", true).putString("apiTokenKey", "t1").putLong("activityLastSyncDate", twoDaysAgo).commit()
        runSync()
        assertTrue(customerSyncScheduled())
        assertTrue(prefs.contains("lastSyncTime"))
        // The stored date must move past the seeded one, which shows the run refreshed it.
        assertTrue(prefs.getLong("activityLastSyncDate", 0) > twoDaysAgo)
    }

    @Test
    fun noSyncWithoutTokenOrLoginAndNoSecondCustomerSync() {
        // Step one: logged in but with no token, so no sync time is stamped.
        prefs.edit().putBoolean("loggedIn", true).commit()
        runSync()
        assertNull(prefs.getString("lastSyncTime", null))

        // Step two: a token is set but the user is logged out, so there is still no stamp.
        prefs.edit().putString("apiTokenKey", "t1").putBoolean("loggedIn", false).commit()
        runSync()
        assertNull(prefs.getString("lastSyncTime", null))

        // Step three: both are set while customersyncing is true, so the time is stamped but the
        // customer job is not scheduled.
        prefs.edit().putBoolean("loggedIn", true).putBoolean("customersyncing", true).commit()
        runSync()
        assertFalse(customerSyncScheduled())
        assertTrue(prefs.contains("lastSyncTime"))
    }
}
