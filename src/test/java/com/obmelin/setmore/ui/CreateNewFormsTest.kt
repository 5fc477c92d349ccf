/*
 * Follows the Add actions from the staff list and the plus menu into the form each one starts.
 * Each form is then built from the captured intent, so it opens in whatever mode that intent sets.
 * RealTabHost and RealTabSpec are installed as shadows for every activity built in this class.
 */
package com.obmelin.setmore.ui

import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The older app's Add buttons open the staff and customer forms in their new-record mode. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class, shadows = [RealTabHost::class, RealTabSpec::class])
class CreateNewFormsTest {

    @Test
    fun addOnTheStaffListOpensANewStaffForm() {
        val list = Robolectric.buildActivity(StaffActivity::class.java).setup().get()
        list.findViewById<View>(R.id.noCustomerLayout).performClick()
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(AddNewStaff::class.java.name, intent.component!!.className)
        // The captured intent is replayed into a new AddNewStaff, so the form starts exactly as
        // the staff list asked.
        val form = Robolectric.buildActivity(AddNewStaff::class.java, intent).setup().get()
        // Masking with SOFT_INPUT_MASK_STATE keeps only the state bits of softInputMode, dropping
        // the adjust bits, so only the keyboard-visibility request is compared.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE,
            form.window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE)
    }

    @Test
    fun thePlusMenusCustomerRowOpensANewCustomerForm() {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.create_newcustomer).performClick()
        // The menu's navigation runs through the main looper, so the looper is idled before
        // reading the started intent.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(AddNewCustomer::class.java.name, intent.component!!.className)
        val form = Robolectric.buildActivity(AddNewCustomer::class.java, intent).setup().get()
        // The delete control is hidden in new-customer mode.
        assertEquals(View.GONE, form.findViewById<View>(R.id.delStaff).visibility)
    }
}
