package com.nordevio.contactmodule.presentation.ui.add_team_member

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Class to show shared view (Plan related view) and communicate data between fragments
 */
class AddStaffSharedViewModel : ViewModel() {

    /**
     * User selected the show plan CTA
     */
    private val _showPlanCTAClick: MutableLiveData<Boolean> = MutableLiveData(false)
    val showPlanCTAClick: LiveData<Boolean>
        get() = _showPlanCTAClick

    /**
     * update the live-data value [_showPlanCTAClick]
     */
    fun onShowPlanCTAClick(isClicked: Boolean = false) {
        // postValue hands the value to the main thread later, so observers may not see it yet when
        // this returns, and only the last of several quick posts is delivered.
        _showPlanCTAClick.postValue(isClicked)
    }

    companion object {
        private var instance: AddStaffSharedViewModel? = null
        /**
         * Every call after the first returns the same instance.
         */
        fun getInstance(): AddStaffSharedViewModel {
            val current = instance ?: AddStaffSharedViewModel()
            instance = current
            return current
        }
    }
}
