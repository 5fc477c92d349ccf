/*
 * Shares staff-limit state between screens through an instance held in the companion object, not
 * through a ViewModelProvider. showDeleteStaffPage posts a flag that registerClick observers
 * receive, while the plan and seat fields pass values between callers.
 */
package com.nordevio.billingSDK.sharedViewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class StaffLimitAccessSharedViewModel : ViewModel() {

    private val _staffLimitReached = MutableLiveData<Boolean>(false)

    val registerClick: LiveData<Boolean> get() = _staffLimitReached

    var oldPlan: String = ""
    var newPlan: String = ""
    var maxSeatCount: String = "0"

    fun showDeleteStaffPage(isClicked: Boolean = false) {
        // postValue may be called from any thread, and observers get the value later on the main
        // thread.
        _staffLimitReached.postValue(isClicked)
    }


    companion object {
        private var INSTANCE: StaffLimitAccessSharedViewModel? = null

        fun getInstance(): StaffLimitAccessSharedViewModel {
            val instance =
                INSTANCE ?: StaffLimitAccessSharedViewModel().also { INSTANCE = it }
            return instance
        }

        /**
         * The next getInstance then builds a new instance, with the flag false and the fields at
         * their defaults.
         */
        fun destructInstance() {
            this.INSTANCE = null
        }
    }
}
