/*
 * Drives the older staff list screen under Robolectric and records the activities it starts
 * instead of running them. With no staff in the database, the placeholder shows and opens the
 * new-staff form; after two staff records are written to the database, a freshly built screen
 * hides the placeholder and a row tap opens the member's details with view extras. A tap past the
 * last row opens nothing.
 */
package com.obmelin.setmore.ui

import android.view.View
import android.widget.ListView
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import com.obmelin.setmore.util.ResourceUtilities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The older staff list: with no staff its placeholder opens the new-staff form; a listed member opens for editing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class StaffActivityTest {

    @Test
    fun emptyListOffersNewStaffAndAListedMemberOpensForEditing() {
        // Built before any staff is inserted, so the list is empty and the placeholder shows.
        val empty = Robolectric.buildActivity(StaffActivity::class.java).setup().get()
        val placeholder = empty.findViewById<View>(R.id.noCustomerLayout)
        assertEquals(View.VISIBLE, placeholder.visibility)
        placeholder.performClick()
        // nextStartedActivity returns the intent the screen tried to start, which lets the target
        // class be checked.
        val create = shadowOf(empty).nextStartedActivity
        assertEquals(AddNewStaff::class.java.name, create.component!!.className)

        // Bob is inserted before Ann, yet row 0 is Ann below, so the list is not in insertion
        // order.
        ResourceUtilities().insertResourceDetailsToDatabase(
            """[{"key":"s2","ContactType":"Resources","FirstName":"Bob","Status":"Active"},
               {"key":"s1","ContactType":"Resources","FirstName":"Ann","Status":"Active"}]""",
            RuntimeEnvironment.getApplication(), false)
        // A new screen is built because the first one loaded its list while the database was
        // empty.
        val activity = Robolectric.buildActivity(StaffActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.contact_listview_normal)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noCustomerLayout).visibility)
        list.performItemClick(null, 0, 0)
        val edit = shadowOf(activity).nextStartedActivity
        // The edit intent carries the "viewresource" action and the member's key and first name,
        // the same extras the staff editor tests use to open a member.
        assertEquals("viewresource", edit.getStringExtra("actionType"))
        assertEquals("s1", edit.getStringExtra("resourceKey"))
        assertEquals("Ann", edit.getStringExtra("resourceFirstName"))
    }

    @Test
    fun tappingTheFooterBelowTheListOpensNothing() {
        ResourceUtilities().insertResourceDetailsToDatabase(
            """[{"key":"s1","ContactType":"Resources","FirstName":"Ann","Status":"Active"}]""",
            RuntimeEnvironment.getApplication(), false)
        val activity = Robolectric.buildActivity(StaffActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.contact_listview_normal)
        // With one member, position 1 is past the only row, where the footer sits.
        list.performItemClick(null, 1, 1)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
