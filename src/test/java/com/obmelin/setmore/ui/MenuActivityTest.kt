/*
 * Opens the menu home with different access levels stored under "lLoginAccess" and checks which
 * left-fragment rows and which create buttons show. AsyncTasks run inline, so work started during
 * setup is done before the assertions. Clicks that start screens are followed by idling the main
 * looper before the started intent is read. A global notification count feeds the badge, and the
 * notification row clears it.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.obmelin.setmore.R
import com.obmelin.setmore.util.GlobalVariables
import org.junit.Assert.assertEquals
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

/** The sliding-menu home: the left and right menus follow the login's access; menu rows open their screens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MenuActivityTest {

    /**
     * The package's preferences, where each test stores the access level before building the
     * activity.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

    /**
     * Every AsyncTask runs on the calling thread, so its result is in place by the time setup
     * returns.
     */
    @Before
    fun runTasksInline() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

    @Test
    fun staffLoginGetsItsProfileAndOpensTheCalendarFromTheMenu() {
        // STAFF shows the staff's own profile row and the stored login text and hides customers
        // and staff creation, but still allows slot blockers.
        prefs.edit().putString("lLoginAccess", "STAFF").putString("lLogin", "sam@shop.test").commit()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        val left = activity.mLeftFragment.requireView()
        assertEquals("sam@shop.test", left.findViewById<TextView>(R.id.UserLogin).text.toString())
        assertEquals(View.VISIBLE, left.findViewById<View>(R.id.menu_yourstaff_profile).visibility)
        assertEquals(View.GONE, left.findViewById<View>(R.id.menu_yourcustomer).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.create_newstaff).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.create_slotblocker).visibility)

        left.findViewById<View>(R.id.menu_yourappointment).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(AppointmentActivityNewDesign::class.java.name, next.component?.className)
        // The menu passes "closeSlideMenu" true to the calendar screen it opens.
        assertTrue(next.getBooleanExtra("closeSlideMenu", false))
    }

    @Test
    fun receptionistAndAdminMenusAndTheNotificationBadge() {
        // RECEPTIONIST hides all five rows looped over below, as well as the create-category
        // button.
        prefs.edit().putString("lLoginAccess", "RECEPTIONIST").commit()
        var activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        var left = activity.mLeftFragment.requireView()
        for (id in intArrayOf(R.id.menu_yourstaff_profile, R.id.menu_yourcustomer, R.id.menu_yourstaff, R.id.menu_yourservice, R.id.menu_yourcategories))
            assertEquals(View.GONE, left.findViewById<View>(id).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.create_newcategory).visibility)

        prefs.edit().putString("lLoginAccess", "ADMIN").commit()
        activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        left = activity.mLeftFragment.requireView()
        assertEquals(View.GONE, left.findViewById<View>(R.id.menu_yourstaff_profile).visibility)
        assertEquals(View.VISIBLE, left.findViewById<View>(R.id.menu_yourcustomer).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.create_newstaff).visibility)

        // The count is a global field, not a preference; setNotificationCount copies it into the
        // badge.
        GlobalVariables.SM_NOTIIFICATION_APPT_COUNT = 3
        activity.setNotificationCount()
        val badge = left.findViewById<TextView>(R.id.menu_notify_count_btn)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("3", badge.text.toString())
        left.findViewById<View>(R.id.menu_notification).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The click resets the global count to zero and hides the badge along with starting the
        // notification screen.
        assertEquals(0, GlobalVariables.SM_NOTIIFICATION_APPT_COUNT)
        assertEquals(View.GONE, badge.visibility)
        assertEquals(NotificationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
