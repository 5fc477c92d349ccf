/*
 * Carries click events between profile screens through LiveData. Callers post through the
 * on...Clicked methods, and screens observe the matching read-only properties. The companion's
 * getInstance hands every caller one lazily created object, so the screens share that state. Two
 * string lists are exposed as plain fields, so changes to them notify no observer.
 */
package com.nordevio.contactmodule.presentation.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared view model that carries click events between profile screens.
 */
class ProfileSharedViewModel: ViewModel() {
    companion object {

        private var instance: ProfileSharedViewModel? = null

        /**
         * The first call creates the object, and later calls return that same object.
         */
        fun getInstance(): ProfileSharedViewModel {
            if (instance == null) {
                instance = ProfileSharedViewModel()
            }
            return instance!!
        }
    }

    /**
     * Each backing LiveData starts at false, or false paired with an empty string, so a new
     * observer first receives that value before any click is posted.
     */
    private val _registerCTAClick = MutableLiveData(false)
    private val _registerHistoryClick = MutableLiveData(false)
    /**
     * The second value of the pair holds the isFrom text for services and, in the next field, the
     * contactId for the calendar.
     */
    private val _servicesClick = MutableLiveData(Pair(false,""))
    private val _onCalendarCTAClick = MutableLiveData(Pair(false, ""))
    var selectedContact = ArrayList<String>()
    private val _onUpdatePasswordClick = MutableLiveData(false)
    val deletedContactsList = ArrayList<String>()
    val registerClick: LiveData<Boolean>
        get() = _registerCTAClick
    val registerHistoryClick: LiveData<Boolean>
        get() = _registerHistoryClick
    val servicesClick: LiveData<Pair<Boolean, String>>
        get() = _servicesClick
    val onCalendarCTAClick: LiveData<Pair<Boolean, String>>
        get() = _onCalendarCTAClick
    val onUpdatePasswordClick: LiveData<Boolean>
        get() = _onUpdatePasswordClick
    /**
     * Calling with no argument posts false. postValue hands the value to the main thread later, so
     * observers see only the last of several quick posts.
     */
    fun onCTAClicked(isClicked : Boolean = false){
        _registerCTAClick.postValue(isClicked)
    }
    fun onAppointmentHistoryClicked(isClicked : Boolean = false){
        _registerHistoryClick.postValue(isClicked)
    }
    fun onAssignServicesClicked(isClicked : Boolean = false, isFrom:String){
        _servicesClick.postValue(Pair(isClicked, isFrom))
    }

    fun onCalendarCTAClicked(isClicked : Boolean = false, contactId: String){
        _onCalendarCTAClick.postValue(Pair(isClicked, contactId))
    }

    fun onUpdatePasswordClicked(isClicked : Boolean = false){
        _onUpdatePasswordClick.postValue(isClicked)
    }

}
