package contracts

import com.braledor.library.jdo.ContactJDO

/** The staff picker of the booking flow, as its presenter drives it. */
interface StaffSelectionView {
    fun showStaff(list: List<ContactJDO>)
    fun setLoading(loading: Boolean)
    fun getSearchText(): String
}
