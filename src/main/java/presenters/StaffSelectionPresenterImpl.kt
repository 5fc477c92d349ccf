/*
 * Loads staff rows from the local resource table into allStaff, either those of the given
 * comma-separated keys or every row of type "Resources". It then shows them filtered by the view's
 * current search text. A search matches the full name or the login email, ignoring case.
 */
package presenters

import android.content.Context
import com.braledor.library.jdo.ContactJDO
import com.obmelin.setmore.database.ResourceTable
import contracts.StaffSelectionPresenter
import contracts.StaffSelectionView

/**
 * Reads the staff from the local database: those of the given comma-separated keys, or every
 * staff member when no key is given. Searching matches the full name or the email.
 */
class StaffSelectionPresenterImpl(
    private val context: Context,
    private val view: StaffSelectionView
) : StaffSelectionPresenter {

    private val allStaff = ArrayList<ContactJDO>()

    override fun loadStaff(resourceKeys: String) {
        view.setLoading(true)
        val table = ResourceTable(context)
        // A blank string or the literal text "null" means no keys were given, so every staff row
        // is loaded.
        val rows = if (resourceKeys.isBlank() || resourceKeys == "null") {
            table.getAllResourceByType("Resources")
        } else {
            table.getStaffByKey(resourceKeys)
        }
        allStaff.clear()
        rows.forEach { allStaff.add(toContact(it)) }
        view.setLoading(false)
        // Reapplies the search box's text so that a reload keeps the current filter.
        searchStaff(view.getSearchText())
    }

    override fun searchStaff(text: String) {
        val query = text.trim()
        if (query.isEmpty()) {
            // An empty query after trimming shows a copy, so the view's list is separate from
            // allStaff.
            view.showStaff(ArrayList(allStaff))
            return
        }
        view.showStaff(allStaff.filter {
            "${it.firstName ?: ""} ${it.lastName ?: ""}".contains(query, true) ||
                (it.loginId ?: "").contains(query, true)
        })
    }

    companion object {
        /** One row of ResourceTable as a contact. */
        fun toContact(row: Map<String, Any?>): ContactJDO {
            val contact = ContactJDO()
            contact.key = row["resourceKey"]?.toString() ?: ""
            val first = row["resourceFirstName"]?.toString()
            // A row without a first name puts the whole resourceName in firstName, e.g. "Ann Lee"
            // gives firstName "Ann Lee" and lastName "".
            if (first.isNullOrEmpty()) {
                contact.firstName = row["resourceName"]?.toString() ?: ""
                contact.lastName = ""
            } else {
                contact.firstName = first
                contact.lastName = row["resourceLastName"]?.toString() ?: ""
            }
            contact.loginId = row["resourceEmail"]?.toString() ?: ""
            contact.mobileNo = row["resourcePhone"]?.toString() ?: ""
            return contact
        }
    }
}
