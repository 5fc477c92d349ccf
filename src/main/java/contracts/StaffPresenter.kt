package contracts

import com.braledor.library.jdo.ContactJDO

/**
 * What a staff picker asks of its presenter.
 */
interface StaffPresenter {
    /** The active staff members that the device keeps; run off the main thread. */
    fun loadStaff(): List<ContactJDO>

    /** Keeps in the shown list only the staff whose name contains the query (any case). */
    fun filterStaff(query: String)
}
