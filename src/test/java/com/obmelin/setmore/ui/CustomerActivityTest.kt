/*
 * Seeds customers, plus one record of another contact type, through ResourceUtilities and reads
 * back the names the customer list holds. The adapter includes footer rows, so names() stops
 * footerViewsCount short of the count and reads "resourceName" from each row's map. Search results
 * are read straight after setText, so filtering must happen as the text changes.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.obmelin.setmore.R
import com.obmelin.setmore.util.ResourceUtilities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The customers list: stored customers are listed by name and the search narrows them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CustomerActivityTest {

    /**
     * Builds one active contact as a JSON object; callers join several of these into an array
     * string.
     */
    private fun customer(key: String, first: String, last: String) =
        """{"key":"$key","ContactType":"Customer","FirstName":"$first","LastName":"$last","Status":"Active"}"""

    @Test
    fun searchNarrowsTheStoredCustomers() {
        ResourceUtilities().insertResourceDetailsToDatabase(
            "[" + customer("c1", "Zoe", "Adams") + "," + customer("c2", "Anna", "Berg") + "," +
                customer("s1", "Sam", "Staff").replace("\"Customer\"", "\"Resources\"") + "]",
            RuntimeEnvironment.getApplication(), false)
        val activity = Robolectric.buildActivity(CustomerActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.contact_listview_normal)

        // Anna Berg comes before Zoe Adams although Zoe was inserted first with the lower key, so
        // rows are sorted by name.
        assertEquals(listOf("Anna Berg", "Zoe Adams"), names(list))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noCustomerLayout).visibility)

        // The query is matched without regard to case: " ADA" keeps only Zoe Adams.
        activity.findViewById<EditText>(R.id.contact_search).setText(" ADA")
        assertEquals(listOf("Zoe Adams"), names(list))
        activity.findViewById<EditText>(R.id.contact_search).setText("nobody")
        assertEquals(emptyList<String>(), names(list))
        // With no matches the search bar stays visible, so the query can still be changed.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.contact_search_layout).visibility)
    }

    @Test
    fun tappingTheFooterRowOpensNothing() {
        ResourceUtilities().insertResourceDetailsToDatabase("[" + customer("c1", "Zoe", "Adams") + "]",
            RuntimeEnvironment.getApplication(), false)
        val activity = Robolectric.buildActivity(CustomerActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.contact_listview_normal)

        // The last adapter position is the footer. A null view is passed because the click must be
        // ignored for that position anyway.
        list.performItemClick(null, list.adapter.count - 1, 0)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Adapter items are string-keyed maps; the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun names(list: ListView) = (0 until list.adapter.count - list.footerViewsCount)
        .map { (list.adapter.getItem(it) as HashMap<String, Any>)["resourceName"] }
}
