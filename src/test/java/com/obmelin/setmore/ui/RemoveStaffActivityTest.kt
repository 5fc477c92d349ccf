/*
 * Seeds three active staff through the app's JSON import and a plan limit of one, then taps rows
 * and checks whether the remove action shows. Rows are found by key in the activity's staffList,
 * since its order need not follow the import order. Each tap goes through performItemClick with a
 * freshly built row view, so the list's click listener runs.
 */
package com.obmelin.setmore.ui

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import com.obmelin.setmore.util.ResourceUtilities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The staff limit screen: remove is offered only once the staff left fit the plan, never for all. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class RemoveStaffActivityTest {

    @Test
    fun removeIsOfferedOnlyWhenTheRemainingStaffFitThePlan() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit()
            .putString("smPlanStaffLimit", "1").putString("OwnerKey", "s1").commit()
        // Builds a JSON array of three staff, s1 to s3, each Active, so all three are listed.
        ResourceUtilities().insertResourceDetailsToDatabase(
            (1..3).joinToString(",", "[", "]") {
                """{"key":"s$it","ContactType":"Resources","FirstName":"Staff$it","Status":"Active"}"""
            }, app, false)
        val activity = Robolectric.buildActivity(RemoveStaffActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.staff_listView)
        val remove = activity.findViewById<TextView>(R.id.remove_selected_count)
        assertEquals("/ 1", activity.findViewById<TextView>(R.id.maximum_staff_no).text.toString())
        assertEquals(3, list.adapter.count)

        // getView builds the row for position i, and performItemClick hands it to the item
        // listener with i as both position and id.
        fun tap(i: Int) = list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        val rowOf = { key: String -> activity.staffList.indexOfFirst { it.getKey() == key } }
        tap(rowOf("s2"))
        // One of three picked leaves two, more than the limit of one, so remove stays hidden.
        assertEquals(View.GONE, remove.visibility)
        tap(rowOf("s3"))
        // Two picked leave exactly one, which fits the plan.
        assertEquals(View.VISIBLE, remove.visibility)
        tap(rowOf("s1"))
        tap(rowOf("s1"))
        // After two taps on s1, which is also the stored owner key, its row reads as selected.
        // With all three marked none would remain, so remove is hidden again.
        assertEquals(true, activity.staffList[rowOf("s1")].isResourceSelected)
        assertEquals(View.GONE, remove.visibility)
    }

    @Test
    fun aRowPickedFromASearchCountsAgainstAllTheStaff() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).edit().putString("smPlanStaffLimit", "1").commit()
        ResourceUtilities().insertResourceDetailsToDatabase((1..3).joinToString(",", "[", "]") {
            """{"key":"s$it","ContactType":"Resources","FirstName":"Staff$it","Status":"Active"}"""
        }, app, false)
        val activity = Robolectric.buildActivity(RemoveStaffActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.staff_listView)
        fun tap(i: Int) = list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        tap(activity.staffList.indexOfFirst { it.getKey() == "s2" })
        activity.findViewById<EditText>(R.id.staffSearch_ET).setText("Staff3")
        assertEquals(1, list.adapter.count)
        // Position 0 now indexes the filtered list, so this picks the third staff member, and the
        // earlier pick of s2 must still count.
        tap(0)
        // Two of the three picked leave one, which the plan allows.
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.remove_selected_count).visibility)
    }
}
