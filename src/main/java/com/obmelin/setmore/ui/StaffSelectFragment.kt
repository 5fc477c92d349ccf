/*
 * The staff step of the session booking. It loads the kept rows of type "Resources" as ContactJDO,
 * titles each by full name with its loginId as detail, and on a pick writes the staff key and
 * first name into the host's intent.
 */
package com.obmelin.setmore.ui

import com.braledor.library.jdo.ContactJDO
import com.obmelin.setmore.database.ResourceTable
import presenters.StaffSelectionPresenterImpl

/** The class-session booking's staff step: who gives the session. */
class StaffSelectFragment : SessionListStepFragment<ContactJDO>() {

    /**
     * Each database row is turned into a ContactJDO by StaffSelectionPresenterImpl.toContact.
     */
    override fun load(): List<ContactJDO> =
        ResourceTable(requireContext()).getAllResourceByType("Resources").map { StaffSelectionPresenterImpl.toContact(it) }

    /**
     * Null name parts become empty and trim drops the spare space: first "Ana" with no last name
     * gives "Ana".
     */
    override fun title(item: ContactJDO) = "${item.firstName ?: ""} ${item.lastName ?: ""}".trim()

    override fun detail(item: ContactJDO) = item.loginId ?: ""

    override fun pick(item: ContactJDO) {
        // putExtra returns the intent, so the calls chain; the first name is stored under both
        // "staffName" and "SelectedStaffName".
        requireActivity().intent
            .putExtra("staffKey", item.key)
            .putExtra("staffName", item.firstName)
            .putExtra("SelectedStaffName", item.firstName)
    }
}
