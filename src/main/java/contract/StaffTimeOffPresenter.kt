package contract

import com.braledor.library.jdo.CustomEventJDO

/**
 * What the time-off list asks of its presenter.
 */
interface StaffTimeOffPresenter {
    fun loadTimeOffs()

    /** Loads the list again; changed: an editor saved a time off, so the opener is told too. */
    fun refreshTimeOffs(changed: Boolean)

    fun deleteTimeOff(timeOff: CustomEventJDO)
}
