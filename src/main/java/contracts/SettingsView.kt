package contracts

import com.braledor.library.jdo.ContactJDO

/** The video meeting settings screen (services, classes and, for Zoom, staff). */
interface SettingsView {
    fun showProgress()

    fun hideProgress()

    /** value is "success" or "failure". */
    fun showSaveResult(value: String)

    fun setOriginalServiceKeys(selected: ArrayList<String>, unselected: ArrayList<String>)

    fun setClassKeysBaseline(selected: ArrayList<String>, unselected: ArrayList<String>)

    /** The staff chosen as stored: the baseline of the staff choice. */
    fun setStaffKeys(keys: ArrayList<String>)

    fun setStaffList(staffList: ArrayList<ContactJDO>)

    fun updateServiceCount(count: Int, total: Int)

    fun updateClassCount(count: Int, total: Int)

    fun updateStaffCount(count: Int, total: Int)
}
