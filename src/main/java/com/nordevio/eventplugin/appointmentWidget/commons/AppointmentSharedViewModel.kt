/*
 * Holds the state of one appointment being created or edited, so that several screens can read and
 * change a single shared object. The companion keeps one instance, made on the first getInstance
 * call. Building it starts a background load of contacts into guestList unless the stored access
 * type is STAFF. destructInstance cancels that load and drops the instance, so the next
 * getInstance starts with fresh fields and a new fetch. The two video-meeting methods keep
 * videoMeetingStatus and the VIDEO_LOCATION entry of locationTypeInfo in step.
 */
package com.nordevio.eventplugin.appointmentWidget.commons

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.FirebaseServiceLocator
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GetAllContactsUseCase
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.models.Address
import com.nordevio.schedulingengine.models.Event
import com.nordevio.videomeeting.enums.VideoMeetingType
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AppointmentSharedViewModel : ViewModel() {

    companion object {
        private var instance: AppointmentSharedViewModel? = null

        /**
         * Returns the same object on every call until destructInstance clears it.
         */
        fun getInstance(): AppointmentSharedViewModel {
            instance = instance ?: AppointmentSharedViewModel()
            return instance!!
        }

        /**
         * Cancelling the job stops a pending contact fetch before the reference is dropped.
         */
        fun destructInstance() {
            instance?.let {
                it.contactJob?.cancel()
            }
            instance = null
        }
    }

    /**
     * Stays null when the access type is STAFF or the SDK has no contact repository.
     */
    var contactJob: Job? = null
    val TAG = "AppointmentSharedVM"
    private val exceptionHandler = ExceptionHelper.createSentryExceptionHandler(TAG)

    /**
     * Starts the prefetch only when the SDK exposes a contact repository; otherwise guestList
     * stays empty.
     */
    init {
        // Getting All Customers
        EventPluginSDK.getContactRepository()?.let { getAllCustomersInSharedViewModel(it) }
    }

    var currentVideoMeetingType: VideoMeetingType? = null
    var isServiceOrStaffChanged = false
    var eventJdo : Event? = null
    var eventVariableInfo = EventVariableInfo()
    var accessType = ContactAppPreferences.accessType
    /**
     * Read once when the instance is built, so isService is true unless the remote flag is exactly
     * true; a missing config counts as true too.
     */
    private val showMultipleGuest = FirebaseServiceLocator.firebaseRemoteConfigManager?.state?.value?.showMultipleGuestForEvents
    var isService = showMultipleGuest != true
    val selectedCustomersIds: ArrayList<String> = arrayListOf()
    var isLocationRemoved = false
    var isEdit = false
    var isClone = false
    var providerId = ""
    var serviceId = ""
    var byPassBooking = ByPassBookingType.NONE
    var eventTitle = ""
    var loadDetailsFirstTime : Boolean = true
    var guestList: List<EssentialContactInfo> = listOf()
    var physicalLocationInfo: Address = Address()
    var physicalLocationAddress = PhysicalLocationInfo()
    /**
     * Only the VIDEO_LOCATION key is written in this class, by the two methods below.
     */
    var locationTypeInfo = LinkedHashMap<LocationType, VideoMeetingType>()
    var isFromSummary: Boolean = false
    var isFromAppointment: Boolean = false
    var appointmentId : String? = null
    var videoMeetingStatus = VideoMeetingStatus()
    var isSingleService = false

    private fun getAllCustomersInSharedViewModel(contactRepository: IContactRepository) {
        // Reads the preference directly, because the accessType field is declared after the init
        // block and is not yet assigned when this runs.
        val accessType = ContactAppPreferences.accessType
        if (accessType != AccessType.STAFF) {
            // Failures in the fetch go to the Sentry handler under the prefetch-failure title, and
            // guestList keeps its earlier value.
            contactJob = viewModelScope.launch(
                context = exceptionHandler + ExceptionInfo(
                    title = EventExceptionTitles.PreFetchOtherCustomerContactFailed,
                    featureTag = "LoadSharedData"
                )
            ) {
                val gacuc = GetAllContactsUseCase(contactRepository)
                guestList = gacuc.invoke()
            }
        }
    }

    fun updateVideoMeetingStatusAndLocationInfo(currentSelectedVideoMeet: VideoMeetingType, isServiceOrClass: Boolean = true) {
        isServiceOrStaffChanged = false
        // The flag ends up equal to isServiceOrClass: false picks null, and the elvis turns that
        // null into false.
        videoMeetingStatus = VideoMeetingStatus(videoMeetingType = currentSelectedVideoMeet, isVideoMeetingEnabled = (if (isServiceOrClass) true else null) ?: false)
        locationTypeInfo[LocationType.VIDEO_LOCATION] =
            currentSelectedVideoMeet
    }

    /**
     * Undoes updateVideoMeetingStatusAndLocationInfo by restoring the default status and removing
     * only the video entry, so other location types stay in the map.
     */
    fun removeSelectedVideoMeet(){
        videoMeetingStatus = VideoMeetingStatus()
        locationTypeInfo.remove(LocationType.VIDEO_LOCATION)
    }


}
