/*
 * The presenter reads the selected and maximum staff counts here and drives the screen's progress,
 * errors, staff list and closing.
 */
package contracts

import com.braledor.library.jdo.ContactJDO

/**
 * The remove-staff screen as its presenter (presenters.StaffPresenter) drives it.
 */
interface RemoveStaffView {
    fun getSelectedStaffCount(): Int
    fun getMaxStaffCount(): Int
    fun showError(msg: String)
    fun closeScreen()
    fun showProgress()
    fun hideProgress()
    fun showStaffList()
    /**
     * Takes the count already formatted as text.
     */
    fun setSelectedCount(count: String)
    fun showFilteredStaff(mFilteredStaffList: List<ContactJDO>)
    fun onStaffRemoved()
}
