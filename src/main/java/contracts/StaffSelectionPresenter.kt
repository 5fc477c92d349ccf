package contracts

/** Loads the staff who give a service and filters them by the search text. */
interface StaffSelectionPresenter {
    fun loadStaff(resourceKeys: String)
    fun searchStaff(text: String)
}
