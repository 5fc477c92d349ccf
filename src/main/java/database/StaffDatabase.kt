package database

import android.content.Context
import com.braledor.library.jdo.ContactJDO
import com.obmelin.setmore.database.ResourceTable
import data.ContactRepository

/**
 * The staff members that the device keeps (the resource table's "Resources" rows), as contacts.
 */
class StaffDatabase private constructor(private val context: Context) {

    /** The staff member with the key; a contact with no key when none is kept. */
    fun getResourceByKey(key: String): ContactJDO =
        ContactRepository(context).getContact(key) ?: ContactJDO()

    /** Every active staff member, in the table's order. */
    fun getAllStaff(): List<ContactJDO> =
        ResourceTable(context).getAllResourceByType("Resources").map { getResourceByKey(it["resourceKey"].toString()) }

    companion object {
        /** A reader of the app's current database: it keeps no rows, so none is shared. */
        @JvmStatic
        fun getINSTANCE(context: Context): StaffDatabase = StaffDatabase(context.applicationContext ?: context)
    }
}
