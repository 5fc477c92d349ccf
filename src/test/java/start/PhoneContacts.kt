/*
 * Serves read-only queries from a fixed in-memory list. query narrows the list by the first
 * selection argument, then picks the table by URI and builds a new MatrixCursor for it. The list
 * never changes, so queries may come in any order. Inserts, updates and deletes change nothing.
 */
package start

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.Contacts
import android.provider.ContactsContract.Data

/**
 * A stand-in of the device's contacts provider (the host's part, README "Start"): the phone's few contacts, each with
 * its phones, emails and postal address, answered as the provider does for the contacts and the phones, emails and
 * addresses of one contact (`contact_id = ?`). Host registers it for the contacts authority.
 */
class PhoneContacts : ContentProvider() {

    /**
     * postal lists street, city, region, postcode and country in that order, which fills the
     * postal cursor's five address columns; null means the contact has no address row.
     */
    private class Contact(val id: String, val name: String, val phones: List<String>, val emails: List<String>, val postal: List<String>?)

    private val contacts = listOf(
        Contact("1", "Nora Quinn", listOf("555-201 3344"), listOf("nora.quinn@mail.example"), listOf("12 Elm Street", "Springfield", "IL", "62701", "US")),
        Contact("2", "Owen Reyes", listOf("555-207 8812", "555 207 8813"), emptyList(), null),
        Contact("3", "Priya Shah", emptyList(), listOf("priya.shah@mail.example", "priya@work.example"), null),
    )

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor {
        // Any non-null selection is taken as a contact id match on the first argument, whatever
        // its text. With a selection but no arguments nothing matches, so every cursor comes back
        // empty.
        val of = contacts.filter { selection == null || it.id == args?.firstOrNull() }
        return when (uri) {
            Contacts.CONTENT_URI -> MatrixCursor(arrayOf(Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER)).apply {
                // Rows are sorted by name, and HAS_PHONE_NUMBER is 1 only when the contact has at
                // least one phone, else 0.
                of.sortedBy { it.name }.forEach { addRow(arrayOf(it.id, it.name, if (it.phones.isEmpty()) 0 else 1)) }
            }
            Phone.CONTENT_URI -> MatrixCursor(arrayOf(Phone.CONTACT_ID, Phone.NUMBER)).apply {
                // This gives one row per number, so a contact with two numbers gives two rows with
                // the same id.
                of.forEach { contact -> contact.phones.forEach { addRow(arrayOf(contact.id, it)) } }
            }
            Email.CONTENT_URI -> MatrixCursor(arrayOf(Email.CONTACT_ID, Email.DATA)).apply {
                of.forEach { contact -> contact.emails.forEach { addRow(arrayOf(contact.id, it)) } }
            }
            StructuredPostal.CONTENT_URI -> MatrixCursor(arrayOf(Data.CONTACT_ID, Data.MIMETYPE, StructuredPostal.STREET,
                StructuredPostal.CITY, StructuredPostal.REGION, StructuredPostal.POSTCODE, StructuredPostal.COUNTRY)).apply {
                // The contact id and item type are prepended to the five address parts, which
                // fills all seven columns.
                of.forEach { contact -> contact.postal?.let { addRow(arrayOf(contact.id, StructuredPostal.CONTENT_ITEM_TYPE) + it) } }
            }
            else -> MatrixCursor(arrayOf(Data._ID))
        }
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
