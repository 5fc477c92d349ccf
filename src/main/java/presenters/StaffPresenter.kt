/*
 * Lists the account's staff from the local resource table, filters them by name and deletes the
 * selected ones. allStaff is the list everything works on: loadStaff fills it, and filterStaff
 * shows subsets of it. Selection is read from each contact's isResourceSelected flag.
 * removeSelectedStaff deletes on a background thread, then drops the accepted staff from allStaff
 * on the main thread.
 */
package presenters

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.braledor.library.jdo.ContactJDO
import com.obmelin.setmore.database.ResourceTable
import com.obmelin.setmore.database.ServiceTable
import com.obmelin.setmore.util.CommonUtilities
import com.obmelin.setmore.util.ResourceUtilities
import contracts.RemoveStaffView

/**
 * Loads the account's staff from the local resource table, filters them by name and removes the
 * selected ones on the server and then locally (the way the staff list screen deletes one).
 */
class StaffPresenter(private val context: Context, private val view: RemoveStaffView) {

    val allStaff = ArrayList<ContactJDO>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun loadStaff() {
        allStaff.clear()
        for (row in ResourceTable(context).getAllResourceByType("Resources")) {
            val staff = ContactJDO()
            staff.setKey(row["resourceKey"]?.toString() ?: "")
            // The whole resourceName goes into firstName with an empty lastName, so the filter
            // matches against the name plus a trailing space, e.g. "Ann Lee " contains "lee".
            staff.setFirstName(row["resourceName"]?.toString() ?: "")
            staff.setLastName("")
            staff.setLoginId(row["resourceEmail"]?.toString() ?: "")
            allStaff.add(staff)
        }
        view.showStaffList()
        view.showFilteredStaff(allStaff)
        // The count passed is the number of staff loaded.
        view.setSelectedCount(allStaff.size.toString())
    }

    fun getSelectedStaff(): List<ContactJDO> = allStaff.filter { it.isResourceSelected }

    fun filterStaff(query: String) {
        if (query.isEmpty()) {
            view.showFilteredStaff(allStaff)
            return
        }
        view.showFilteredStaff(allStaff.filter {
            (it.firstName + " " + it.lastName).contains(query, ignoreCase = true)
        })
    }

    /**
     * Deletes each selected staff on the server; each one the server accepts leaves the local
     * tables. Stops at the first refusal and reports it.
     */
    fun removeSelectedStaff() {
        val selected = getSelectedStaff()
        // With nothing selected, no progress is shown and no thread is started.
        if (selected.isEmpty()) return
        view.showProgress()
        Thread {
            var failure: String? = null
            val removed = ArrayList<ContactJDO>()
            for (staff in selected) {
                failure = removeOne(staff.key)
                // Stops at the first failure: staff after it are not tried, while those before it
                // stay removed on the server and in the local tables.
                if (failure != null) break
                removed.add(staff)
            }
            mainHandler.post {
                // Runs on the main thread, so allStaff is changed only there, and only staff the
                // server accepted leave it.
                allStaff.removeAll(removed)
                view.hideProgress()
                view.setSelectedCount(allStaff.size.toString())
                view.showFilteredStaff(allStaff)
                // failure is a var captured by the lambdas, so Kotlin cannot smart-cast it and
                // needs !!.
                if (failure == null) view.onStaffRemoved() else view.showError(failure!!)
            }
        }.start()
    }

    /** Null when removed, else the message to show. */
    private fun removeOne(staffKey: String): String? {
        return try {
            val request = hashMapOf<String, Any>("resourceKey" to staffKey)
            val response = ResourceUtilities().deleteStaff(request, context)
            val reply = CommonUtilities().parseJsonReturnHashMap(response)
            // The Response value is trimmed and compared case-insensitively, so " success" also
            // counts.
            if ("Success".equals(reply["Response"]?.toString()?.trim(), ignoreCase = true)) {
                // Takes the first "data" field anywhere in the reply; a reply without one throws
                // on [0] and is reported as "Unable to remove staff".
                val data = CommonUtilities().parseJsonReturnJsonNode(response).findValues("data")[0].toString()
                ResourceUtilities().insertResourceDetailsToDatabase("[$data]", context, true)
                ServiceTable(context).removeDeletedResourceInService(staffKey)
                null
            } else {
                reply["Message"]?.toString() ?: "Unable to remove staff"
            }
        } catch (e: Exception) {
            "Unable to remove staff"
        }
    }
}
