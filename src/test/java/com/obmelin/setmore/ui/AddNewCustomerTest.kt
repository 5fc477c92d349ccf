/*
 * Drives AddNewCustomer in create mode for a Customer, with the connectivity shadow reporting
 * internet so the form goes on to send. The save view's tag holds the string true or false,
 * showing whether saving is enabled. In the first test the save is expected to fail: the test
 * waits for the SOMETHING_WENT_WRONG toast and checks that no Customer row was stored. The second
 * test checks which toast or dialog each invalid input brings up.
 */
package com.obmelin.setmore.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.obmelin.setmore.ApplicationContext
import com.obmelin.setmore.R
import com.obmelin.setmore.database.ResourceTable
import com.obmelin.setmore.util.GlobalVariables
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** The older new-customer form: a name enables save, bad e-mail is refused, a save without a server stores nothing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class, shadows = [RealTabHost::class, RealTabSpec::class])
class AddNewCustomerTest {

    private fun open(): AddNewCustomer {
        val app = RuntimeEnvironment.getApplication()
        connectInternet()
        // Sets the static CONTEXT of the ui package's ApplicationContext to this application
        // before the activity is built.
        com.obmelin.setmore.ui.ApplicationContext.CONTEXT = app
        val intent = Intent(app, AddNewCustomer::class.java).putExtra("actionType", "createnew")
            .putExtra("resourceType", "Customer").putExtra("sentFrom", "customer")
        return Robolectric.buildActivity(AddNewCustomer::class.java, intent).setup().get()
    }

    @Test
    fun namedCustomerIsSentAndAFailedSaveStoresNoRow() {
        val activity = open()
        val save = activity.findViewById<TextView>(R.id.NewCategory_SelectBT)
        // The tag is false while the name is empty and becomes true once a first name is set.
        assertEquals("false", save.tag)
        activity.findViewById<EditText>(R.id.First_Name).setText("Ann")
        assertEquals("true", save.tag)
        activity.findViewById<EditText>(R.id.mEmail).setText("ann@example.com")

        save.performClick()
        // Polls up to 400 times, 25 ms apart (about 10 s), and idles the main looper so the
        // failure's toast is posted.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getTextOfLatestToast() == GlobalVariables.SOMETHING_WENT_WRONG) break
            Thread.sleep(25)
        }
        assertEquals(GlobalVariables.SOMETHING_WENT_WRONG, ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Any>(), ResourceTable(activity).getAllResourceByType("Customer"))
    }

    @Test
    fun blankNameKeepsSaveOffBadEmailIsRefusedAndNoContactAsks() {
        val activity = open()
        val save = activity.findViewById<TextView>(R.id.NewCategory_SelectBT)
        // Spaces alone do not count as a name, so save stays off.
        activity.findViewById<EditText>(R.id.First_Name).setText("   ")
        assertEquals("false", save.tag)

        activity.findViewById<EditText>(R.id.First_Name).setText("Ann")
        activity.findViewById<EditText>(R.id.mEmail).setText("ann@")
        save.performClick()
        // A malformed e-mail brings a toast and no dialog.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(GlobalVariables.INVALID_EMAIL, ShadowToast.getTextOfLatestToast())

        // With neither an e-mail nor a phone, a dialog shows NO_EMAIL_PHONE in its Alert_Message
        // view.
        activity.findViewById<EditText>(R.id.mEmail).setText("")
        save.performClick()
        assertEquals(GlobalVariables.NO_EMAIL_PHONE,
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.Alert_Message).text.toString())
    }
}

/** The device reports an internet connection, as the screens check before sending. */
internal fun connectInternet() {
    // Gives the current active network NET_CAPABILITY_INTERNET through the shadows; no other
    // network state changes.
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val caps = ShadowNetworkCapabilities.newInstance()
    shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}
