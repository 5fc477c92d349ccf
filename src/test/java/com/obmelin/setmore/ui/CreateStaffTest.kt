/*
 * Seeds three active staff records, then opens the new staff form and presses save. Two shared
 * preferences are stored first: the plan's staff limit and an owner key. With a limit of 2 the
 * save raises the staff-limit alert. With a limit of 3 no dialog appears, and a name already kept
 * is answered with a single toast.
 */
package com.obmelin.setmore.ui

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import com.obmelin.setmore.util.ResourceUtilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The new staff form: at the plan's staff limit save offers the upgrade; a taken name is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class CreateStaffTest {

    /**
     * Preferences go under the package name and are written with commit, so they are in place
     * before setup reads them.
     */
    private fun open(limit: Int): CreateStaff {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit()
            .putInt("StaffMaxLimit", limit).putString("OwnerKey", "s1").commit()
        // Builds a JSON array of three staff with keys "s1" to "s3" and names "Staff1" to
        // "Staff3"; "s1" is also the stored owner key.
        ResourceUtilities().insertResourceDetailsToDatabase((1..3).joinToString(",", "[", "]") {
            """{"key":"s$it","ContactType":"Resources","FirstName":"Staff$it","Status":"Active"}"""
        }, app, false)
        return Robolectric.buildActivity(CreateStaff::class.java).setup().get()
    }

    @Test
    fun saveAtThePlanLimitOffersTheUpgradeInstead() {
        val activity = open(2)
        activity.findViewById<EditText>(R.id.nameInput).setText("New Person")
        activity.findViewById<TextView>(R.id.SaveUnsaved).performClick()

        // The latest alert dialog's title must be the staff-limit title, read through its shadow.
        val upgrade = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.staff_limit_title), org.robolectric.Shadows.shadowOf(upgrade).title.toString())
    }

    @Test
    fun nameOfAStaffAlreadyKeptIsRefused() {
        val activity = open(3)
        activity.findViewById<EditText>(R.id.nameInput).setText("Staff2")
        activity.findViewById<TextView>(R.id.SaveUnsaved).performClick()

        // No dialog at all, so the limit alert was not raised.
        assertNull(ShadowDialog.getLatestDialog())
        // Exactly one toast, for the taken name "Staff2".
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
