package contracts

import com.braledor.library.jdo.ContactJDO

/**
 * A staff picker as its presenter sees it.
 */
interface StaffView {
    /** The clear button of the search field shows only while there is search text. */
    fun updateClearButton()

    /** Shows the (filtered) staff list again. */
    fun setupStaffAdapter()

    fun onStaffLoaded(staffList: List<ContactJDO>)
}
