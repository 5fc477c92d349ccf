package presenters

import android.content.Context
import com.braledor.library.jdo.ContactJDO
import contracts.StaffPresenter
import contracts.StaffView
import database.StaffDatabase

/**
 * Presenter of the staff picker: loads the staff the device keeps and filters the list the screen
 * shows (staffList, shared with the screen) by name.
 */
class StaffListPresenter(
    private val context: Context,
    private val view: StaffView,
    private val staffList: MutableList<ContactJDO>,
) : StaffPresenter {

    private var allStaff: List<ContactJDO> = emptyList()

    override fun loadStaff(): List<ContactJDO> {
        allStaff = StaffDatabase.getINSTANCE(context).getAllStaff()
        return allStaff
    }

    override fun filterStaff(query: String) {
        staffList.clear()
        staffList.addAll(allStaff.filter { ("${it.firstName ?: ""} ${it.lastName ?: ""}").contains(query, ignoreCase = true) })
        view.setupStaffAdapter()
        view.updateClearButton()
    }
}
