package database

import android.content.Context
import com.braledor.library.jdo.ContactJDO
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.obmelin.setmore.database.ResourceTable

/**
 * The staff members that the device keeps (the resource table's "Resources" rows), as contacts.
 */
class StaffDatabase private constructor(private val context: Context) {

    private val mapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        .addMixIn(ContactJDO::class.java, OneScope::class.java)

    /** ContactJDO names both scope fields "scope"; the stored row's text fills the one that is text. */
    private abstract class OneScope {
        @field:JsonIgnore private val scopes: ArrayList<String>? = null
        @JsonIgnore abstract fun getScopes(): ArrayList<String>
        @JsonIgnore abstract fun setScopes(scopes: ArrayList<String>)
    }

    /** The staff member with the key; a contact with no key when none is kept. */
    fun getResourceByKey(key: String): ContactJDO =
        mapper.convertValue(ResourceTable(context).getResourceByKey(key), ContactJDO::class.java)

    /** Every active staff member, in the table's order. */
    fun getAllStaff(): List<ContactJDO> =
        ResourceTable(context).getAllResourceByType("Resources").map { getResourceByKey(it["resourceKey"].toString()) }

    companion object {
        @Volatile
        private var INSTANCE: StaffDatabase? = null

        @JvmStatic
        fun getINSTANCE(context: Context): StaffDatabase =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: StaffDatabase(context.applicationContext).also { INSTANCE = it }
            }
    }
}
