/*
 * Stores one active staff member, Ann Lee, through ResourceUtilities, then opens AddNewStaff in
 * create mode and saves it twice, reading the latest toast after each save. The first save uses
 * the same name in other letter cases, which must be refused as taken. The second save changes the
 * last name, so the name check passes and the CC e-mail check decides the result.
 */
package com.obmelin.setmore.ui

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import com.obmelin.setmore.util.GlobalVariables
import com.obmelin.setmore.util.ResourceUtilities
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The older new-staff form: a name already kept (any case) is refused; a bad CC e-mail is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class, shadows = [RealTabHost::class, RealTabSpec::class])
class AddNewStaffTest {

    @Test
    fun takenNameAndBadCcEmailAreRefused() {
        val app = RuntimeEnvironment.getApplication()
        connectInternet()
        ResourceUtilities().insertResourceDetailsToDatabase(
            """[{"key":"s1","ContactType":"Resources","FirstName":"Ann","LastName":"Lee","Status":"Active"}]""", app, false)
        val intent = Intent(app, AddNewStaff::class.java).putExtra("actionType", "createnew")
        val activity = Robolectric.buildActivity(AddNewStaff::class.java, intent).setup().get()
        val save = activity.findViewById<TextView>(R.id.NewCategory_SelectBT)
        activity.findViewById<EditText>(R.id.First_Name).setText("ANN")
        activity.findViewById<EditText>(R.id.Last_Name).setText("lee")
        activity.findViewById<EditText>(R.id.mEmail_Staff).setText("ann@example.com")
        // Save is enabled, so the refusal comes from the name check and not from the form being
        // incomplete.
        assertEquals("true", save.tag)
        save.performClick()
        assertEquals(GlobalVariables.NAME_ALREADY_EXISTS, ShadowToast.getTextOfLatestToast())

        // Long makes the name new, so the next refusal must come from the malformed CC address.
        activity.findViewById<EditText>(R.id.Last_Name).setText("Long")
        activity.findViewById<EditText>(R.id.mCCemail).setText("cc@")
        save.performClick()
        assertEquals(GlobalVariables.INVALID_CCEMAIL, ShadowToast.getTextOfLatestToast())
    }
}
