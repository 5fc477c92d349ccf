/*
 * Shares a create-button click flag and a selected contact list between screens. getInstance
 * creates one instance on first call and returns that same object afterwards, separate from
 * ViewModelProvider scoping.
 */
package com.nordevio.eventplugin.appointmentListing.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class AppointmentListingSharedViewModel : ViewModel() {

    private val _registerCreateCTAClick =
        MutableLiveData<Boolean>(false)
    val registerCreateCTAClick: LiveData<Boolean>
        get() = _registerCreateCTAClick

    var selectedContact: ArrayList<String> = arrayListOf()
        set(value) {
            field = value
        }

    fun onCreateCTAClick(isClicked: Boolean = false) {
        // postValue delivers on the main thread later, so rapid calls may only surface the last
        // value.
        _registerCreateCTAClick.postValue(isClicked)
    }

    companion object {
        private var instance: AppointmentListingSharedViewModel? = null

        fun getInstance():
                AppointmentListingSharedViewModel {
            // Only the first call constructs; later calls reuse the stored instance.
            if (instance == null)
                instance =
                    AppointmentListingSharedViewModel()

            return instance!!
        }
    }

}
