/*
 * Writes the service and class orders into the app's DataStore through the two store lambdas and
 * reads them back. It then passes a fixed list through ServiceOrderFlow with the saved service
 * order.
 */
package com.nordevio.schedulingcommons.repository

import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.common_datastore.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Services and classes list in the order the business saved; what the order lacks goes last. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MeetingTypeOrderTest {

    /**
     * Only the id matters for ordering, so the colours stay null.
     */
    private fun type(id: String) = ScheduleType(id = id, scheduleColours = null)

    @Test
    fun servicesFollowTheSavedOrderAndSavingClassesKeepsIt() = runBlocking {
        val store = RuntimeEnvironment.getApplication().dataStore
        // Each lambda is applied to the current stored value inside updateData. Saving the class
        // order separately must leave the service order intact.
        store.updateData { SetServiceOrderStoreLambda(listOf("b", "a"))(it) }
        store.updateData { SetClassOrderStoreLambda(listOf("x"))(it) }

        val saved = store.data.first()
        assertEquals(listOf("b", "a"), saved.serviceOrderList)
        assertEquals(listOf("x"), saved.classOrderList)

        // "c" is missing from the saved order, so it goes after "b" and "a".
        val listed = ServiceOrderFlow(flowOf(listOf(type("a"), type("c"), type("b"))), saved.serviceOrderList).first()
        assertEquals(listOf("b", "a", "c"), listed.map { it.id })
    }
}
