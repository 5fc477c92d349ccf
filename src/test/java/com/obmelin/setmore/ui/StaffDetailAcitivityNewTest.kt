package com.obmelin.setmore.ui

import android.content.Intent
import android.view.View
import com.braledor.library.jdo.ContactJDO
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A staff member's profile on a free plan: calendar sync is offered as an upgrade, not connected. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class StaffDetailAcitivityNewTest {

    @Test
    fun calendarSyncOnAFreePlanOpensTheUpgrade() {
        val app = RuntimeEnvironment.getApplication()
        val staff = ContactJDO().apply { setKey("s1"); setFirstName("Ann"); setLastName("Lee"); setStatus("Active") }
        val intent = Intent(app, StaffDetailAcitivityNew::class.java).putExtra("staffDetail", staff).putExtra("key", "s1")
        val activity = Robolectric.buildActivity(StaffDetailAcitivityNew::class.java, intent).setup().get()
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.office_sync_switch).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.office_icon).visibility)

        activity.findViewById<View>(R.id.office_sync_row).performClick()
        assertEquals("com.obmelin.setmore.premiumupgrade.ui.AccountUpgradePremiumActivityNewDesign",
            shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
