/*
 * Runs Set2faBannerDisplayedUseCase twice against one CommonsDatastore, then reads the stored
 * record once. The count must be 2 and the time stamp no earlier than a time taken before the
 * calls.
 */
package com.nordevio.twofactorenforcement.domain

import com.nordevio.androidcommons.datastore.CommonsDatastore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Two-factor notice: each showing is counted and its time kept, which decides the next showing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class Set2faBannerDisplayedUseCaseTest {

    @Test
    fun eachShowingAddsOneToTheCountAndStampsTheTime() = runBlocking {
        val store = CommonsDatastore(RuntimeEnvironment.getApplication())
        // Taken before the first call, so any stamp written by either call must be at least this
        // value.
        val before = System.currentTimeMillis()

        Set2faBannerDisplayedUseCase(store).invoke()
        Set2faBannerDisplayedUseCase(store).invoke()

        val stored = store.getDatastoreInstance().first()
        assertEquals(2, stored.twoFactorEnforcementBannerDisplayedCount)
        // A missing stamp counts as 0, which fails the check.
        assertTrue((stored.twoFactorEnforcementBannerLastDisplayTimeMillis ?: 0L) >= before)
    }
}
