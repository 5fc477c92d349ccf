/*
 * Serves a fake phone book through a content provider and opens the import screen against it, for
 * customers or for staff. A helper registers the provider, grants the contacts permission, builds
 * the activity and idles the main looper until the list fills. Tests read rows through the
 * adapter's maps, pick contacts by tapping rows, and watch the selection counter, the Save button
 * and the strip of picks. The staff test first stores a limit and one kept staff member, so the
 * limit counts them too.
 */
package com.obmelin.setmore.ui

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.ContactsContract
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

/** Importing from the phone book: its contacts with a phone are listed by name; picks follow the staff limit. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ApplicationContext::class)
class ImportContactsFromPhoneBookTest {

    /** The device's phone book: three contacts, one without a phone number. */
    class PhoneBook : ContentProvider() {
        override fun onCreate() = true
        /**
         * Only the contacts table has rows; any other URI gets an empty cursor with just a DATA1
         * column, so no query there returns a row.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor {
            return if (uri == ContactsContract.Contacts.CONTENT_URI) MatrixCursor(arrayOf(ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER)).apply {
                addRow(arrayOf("1", "Zed Young", 1)); addRow(arrayOf("2", "amy Stone", 1))
                // With HAS_PHONE_NUMBER 0, "No Phone" is the row that the listed names leave out.
                addRow(arrayOf("3", "No Phone", 0)); addRow(arrayOf("4", "Bob Ray", 1))
            } else MatrixCursor(arrayOf(ContactsContract.Data.DATA1))
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    private fun open(actionType: String): ImportContactsFromPhoneBook {
        // Registered before the activity is built, so that any query made during setup already
        // reaches this provider.
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val intent = Intent(app, ImportContactsFromPhoneBook::class.java).putExtra("actionType", actionType)
        val activity = Robolectric.buildActivity(ImportContactsFromPhoneBook::class.java, intent).setup().get()
        // the phone book is read off the main thread: wait (10 s at most) until its rows are listed
        val list = activity.findViewById<ListView>(R.id.contactListView)
        val deadline = System.currentTimeMillis() + 10_000
        // If the deadline passes with the list still empty, the helper returns anyway, and the
        // assertions that follow fail on the empty list.
        while ((list.adapter?.count ?: 0) == 0 && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        return activity
    }

    /**
     * Each adapter item is a HashMap whose "resourceName" entry is the shown name, so the result
     * lists names in list order.
     */
    @Suppress("UNCHECKED_CAST")
    private fun names(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as HashMap<String, Any>)["resourceName"] }

    private fun tap(list: ListView, name: String) {
        val i = names(list).indexOf(name)
        // A view from getView is passed along with the click; a name that isn't listed gives index
        // -1 here.
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
    }

    @Test
    fun phoneBookContactsAreListedAndPickedForImport() {
        val activity = open("customer")
        val list = activity.findViewById<ListView>(R.id.contactListView)
        // The order ignores case, so lower-case "amy Stone" comes before "Bob Ray".
        assertEquals(listOf("amy Stone", "Bob Ray", "Zed Young"), names(list))
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.save).visibility)

        tap(list, "Zed Young")
        tap(list, "Bob Ray")
        assertEquals("2 contacts selected", activity.findViewById<TextView>(R.id.selectedList_count).text.toString())
        // Tapping a picked row again drops it, and the counter text switches between its plural
        // and singular forms.
        tap(list, "Zed Young")
        assertEquals("1 contact selected", activity.findViewById<TextView>(R.id.selectedList_count).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.save).visibility)
    }

    @Test
    fun staffPicksStopAtThePlanLimitCountingTheStaffKept() {
        val app = RuntimeEnvironment.getApplication()
        // A limit of two, with one active staff member already stored, leaves room for exactly one
        // pick.
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putInt("StaffMaxLimit", 2).commit()
        ResourceUtilities().insertResourceDetailsToDatabase(
            """[{"key":"s1","ContactType":"Resources","FirstName":"Owner","Status":"Active"}]""", app, false)
        val activity = open("staff")
        val list = activity.findViewById<ListView>(R.id.contactListView)

        tap(list, "amy Stone")
        // This second pick would make three against the limit of two, so it is refused and the
        // counter stays at one.
        tap(list, "Bob Ray")
        assertEquals("1 contact selected", activity.findViewById<TextView>(R.id.selectedList_count).text.toString())
        // The refusal shows in the row maps too: "resourceSelected" is true for the first pick and
        // false for the refused one.
        assertEquals(listOf(true, false), listOf("amy Stone", "Bob Ray").map { n ->
            @Suppress("UNCHECKED_CAST")
            (list.adapter.getItem(names(list).indexOf(n)) as HashMap<String, Any>)["resourceSelected"]
        })
    }

    @Test
    fun aPickThatTheSearchHidesCanBeTakenOffTheStrip() {
        val activity = open("customer")
        val list = activity.findViewById<ListView>(R.id.contactListView)
        tap(list, "Zed Young")
        activity.findViewById<EditText>(R.id.editTxtSearch).setText("bo")
        // The search "bo" matches only "Bob Ray", so the picked "Zed Young" is no longer in the
        // list.
        assertEquals(listOf("Bob Ray"), names(list))

        val strip = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // The strip is measured and laid out by hand so that its items become child views;
        // getChildAt(0) needs that before the tap.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        strip.layout(0, 0, 1000, 200)
        strip.getChildAt(0).performClick()
        // Removing the chip clears the hidden pick, leaving nothing selected.
        assertEquals("No contact selected", activity.findViewById<TextView>(R.id.selectedList_count).text.toString())
    }
}
