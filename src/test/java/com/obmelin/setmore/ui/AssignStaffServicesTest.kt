/*
 * Fills the services table with two services, sv1 given by staff s1 and sv2 given by s2, then
 * opens AssignStaffServices and taps list rows. The activity exposes displayedServices, assignKeys
 * and unassignKeys. The test reads them to check that a toggle is kept only as a change from what
 * the staff already gives, and that toggling back cancels it. The save view's tag shows whether
 * any change is pending.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.braledor.library.jdo.ContactJDO
import com.obmelin.setmore.R
import com.obmelin.setmore.util.ServiceUtilities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Assigning services to a staff member: toggles become assign/unassign changes against what the staff gives. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AssignStaffServicesTest {

    @Test
    fun togglesAreKeptAsAssignAndUnassignChanges() {
        val app = RuntimeEnvironment.getApplication()
        ServiceUtilities().insertServiceDetailsToDatabase(
            """[{"key":"sv1","ServiceName":"Cut","Status":"Active","Duration":30,"bufferDuration":"0","Cost":10.0,"ResourceKey":"s1"},
               {"key":"sv2","ServiceName":"Dye","Status":"Active","Duration":60,"bufferDuration":"0","Cost":30.0,"ResourceKey":"s2"}]""",
            "[]", app)
        val staff = ContactJDO().apply { setKey("s1"); setFirstName("Ann"); setLastName("") }
        val intent = Intent(app, AssignStaffServices::class.java).putExtra("staffDetail", staff)
        val activity = Robolectric.buildActivity(AssignStaffServices::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.serviceList)
        val count = activity.findViewById<TextView>(R.id.serviceAssignedCountText)
        // Waits up to 50 rounds of 20 ms for the list's adapter to be set.
        for (i in 0 until 50) { shadowOf(Looper.getMainLooper()).idle(); if (list.adapter != null) break; Thread.sleep(20) }
        // At the start, s1 gives only sv1.
        assertEquals("1 Service selected", count.text.toString())

        fun tap(key: String) {
            // Finds the row by serviceKey, so no display order is assumed; each displayed entry is
            // a HashMap.
            val i = activity.displayedServices.indexOfFirst { (it as HashMap<*, *>)["serviceKey"] == key }
            // Measuring and laying out the list makes it bind view holders, so the row at that
            // position can be found.
            list.measure(0, 0); list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
        }
        val save = activity.findViewById<TextView>(R.id.saveButton)
        tap("sv2")
        // s1 did not give sv2, so selecting it is an assign; with both selected, the count shows
        // all_selected and save is on.
        assertEquals(listOf("sv2"), activity.assignKeys)
        assertEquals(activity.getString(R.string.all_selected), count.text.toString())
        assertEquals("true", save.tag)
        tap("sv1")
        // s1 already gave sv1, so deselecting it is an unassign.
        assertEquals(listOf("sv1"), activity.unassignKeys)
        tap("sv2")
        tap("sv1")
        // Undoing both toggles leaves no changes, so save turns off.
        assertEquals(emptyList<String>(), activity.assignKeys + activity.unassignKeys)
        assertEquals("false", save.tag)
    }

    @Test
    fun aServiceIsPickedWhenNoStaffIsPassed() {
        val app = RuntimeEnvironment.getApplication()
        ServiceUtilities().insertServiceDetailsToDatabase(
            """[{"key":"sv1","ServiceName":"Cut","Status":"Active","Duration":30,"bufferDuration":"0","Cost":10.0,"ResourceKey":"s1"}]""", "[]", app)
        // With no staffDetail extra, tapping the only row still records sv1 as an assign.
        val activity = Robolectric.buildActivity(AssignStaffServices::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.serviceList)
        for (i in 0 until 50) { shadowOf(Looper.getMainLooper()).idle(); if (list.adapter != null) break; Thread.sleep(20) }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf("sv1"), activity.assignKeys)
    }
}
