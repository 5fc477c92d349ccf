/*
 * Checks the empty-state message the service picker builds for each role. A mapper is built per
 * access type and invoked with the schedule type, a staff name and whether the account has no
 * services at all. It returns a message whose button tag and string resource the tests read, or
 * null.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import android.app.Application
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.eventplugin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** What the service picker offers when the staff member has nothing to book. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoSchedulesMessageMapperTest {

    /**
     * Builds a fresh mapper on each call over the Robolectric application, so each assertion can
     * pick its own access type.
     */
    private fun mapper(accessType: AccessType) = NoSchedulesMessageMapper(RuntimeEnvironment.getApplication(), accessType)

    @Test
    fun anAdminCreatesTheFirstServiceOrAssignsAnExistingOne() {
        // With no service in the account, an admin is led to create one; the non-null assertion
        // fails the test at once if the mapper returns null here.
        val noServiceAtAll = mapper(AccessType.ADMIN).invoke(SelectServiceState.Type.SERVICE, "Ana", isAllServiceEmpty = true)!!
        assertEquals("create_service", noServiceAtAll.buttonTestTag)
        assertEquals(R.string.event_widget_create_service, noServiceAtAll.buttonRes)

        // Both the role and the empty-account flag differ from the case above, and the expected
        // button turns from create to assign.
        val noneAssigned = mapper(AccessType.OWNER).invoke(SelectServiceState.Type.SERVICE, "Ana", isAllServiceEmpty = false)!!
        assertEquals("assign_service", noneAssigned.buttonTestTag)
        assertEquals(R.string.event_widget_empty_place_holder_button_text_for_staff, noneAssigned.buttonRes)
    }

    @Test
    fun staffGetNoButtonAndAnUnknownRoleNoMessage() {
        // Staff still get a message, only without a button, and this holds for both services and
        // classes.
        assertNull(mapper(AccessType.STAFF).invoke(SelectServiceState.Type.SERVICE, null, isAllServiceEmpty = true)!!.buttonRes)
        assertNull(mapper(AccessType.STAFF).invoke(SelectServiceState.Type.CLASS, null, isAllServiceEmpty = true)!!.buttonRes)
        // The class type swaps in the create-class string; the positional true is the same
        // empty-account flag.
        assertEquals(R.string.event_widget_create_class, mapper(AccessType.ADMIN).invoke(SelectServiceState.Type.CLASS, null, true)!!.buttonRes)
        // An unknown role yields no message at all, so the whole result is null rather than just
        // its button.
        assertNull(mapper(AccessType.UNKNOWN).invoke(SelectServiceState.Type.SERVICE, null, isAllServiceEmpty = true))
    }
}
