package com.nordevio.scheduling

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The first sync after sign-in: every plug-in is started and synced from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SyncManagerTest {
    /**
     * JUnit makes a new instance for every test method, so each test builds and stops its own
     * graph.
     */
    private val graph = SchedulingGraph(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = graph.stop()

    @Test
    fun theSyncAfterSignInCompletesAndMarksTheSessionLoggedIn() = runBlocking {
        graph.syncManager.startSync(isFromSignup = false)
        // first() waits for the earliest event; any other event arriving first fails the test.
        assertEquals(SyncEvent.SyncCompleted(true), graph.syncManager.syncEventsFlow.first())
    }
}
