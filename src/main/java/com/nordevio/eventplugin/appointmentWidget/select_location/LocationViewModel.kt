/*
 * Holds the UI state for choosing an appointment location: a debounced place search, a list of
 * recent searches, place details turned into an Address, and the video meeting integrations with a
 * connect status for each. Results from repository flows are merged into one MutableStateFlow that
 * the screen reads through state. A user's choice is written into fields of
 * AppointmentSharedViewModel, and then isTaskCompleted is set to true. Two collectors started in
 * init run for the ViewModel's lifetime. For a physical location, completion is flagged only after
 * the place details arrive asynchronously.
 */
package com.nordevio.eventplugin.appointmentWidget.select_location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.commons.PhysicalLocationInfo
import com.nordevio.eventplugin.appointmentWidget.commons.VideoMeetingStatus
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.location.data.places_jdo.AddressComponent
import com.nordevio.location.data.places_jdo.Prediction
import com.nordevio.location.data.repo.IPlacesRepository
import com.nordevio.location.util.Extensions
import com.nordevio.location.util.LocationWidgetHelper
import com.nordevio.schedulingengine.models.Address
import com.nordevio.schedulingengine.models.Coordinates
import com.nordevio.videomeeting.data.api.repo.IVideoIntegrationRepository
import com.nordevio.videomeeting.data.model.Meet
import com.nordevio.videomeeting.enums.VideoMeetingType

import io.sentry.SentryLevel

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

/**
 * eventWidgetConfig and commonsDatastore are used only in init to build planConfig, so they are
 * not kept as properties.
 */
internal class LocationViewModel(
    private val placesRepository: IPlacesRepository,
    val videoIntegrationRepository: IVideoIntegrationRepository,
    private val appointmentSharedViewModel: AppointmentSharedViewModel,
    eventWidgetConfig: EventWidgetConfig,
    commonsDatastore: CommonsDatastore,
) : ViewModel() {

    /**
     * Every change goes through update with copy, so each field keeps its last value until a
     * method replaces it.
     */
    private val _state = MutableStateFlow(LocationUiState())
    internal val state: StateFlow<LocationUiState> = _state.asStateFlow()

    /**
     * Keeps the latest search coroutine so the next query can cancel it. Together with the delay
     * in searchPlaces, this debounces typing.
     */
    private var searchJob: Job? = null

    init {
        getSearchedLocationStore()

        viewModelScope.launch {
            // Each datastore emission is mapped to a plan config using the billing flag.
            // distinctUntilChanged skips values equal to the previous one, so state is copied only
            // when the plan actually changes.
            commonsDatastore.getDatastoreInstance()
                .map { value ->

                    value.mapToPlanConfig(
                        eventWidgetConfig.isBillingEnabled
                    )
                }
                .distinctUntilChanged()
                .collect { planConfig ->
                    _state.update { state ->
                        state.copy(planConfig = planConfig)
                    }
                }
        }
    }

    private fun searchPlaces(input: String) {
        // Cancel previous search job, if any
        searchJob?.cancel()

        // The previous job is cancelled first, even while it waits in delay. Typing "caf" then
        // "cafe" quickly means the "caf" job is cancelled during its 400 ms wait, so only "cafe"
        // reaches the repository.
        searchJob = viewModelScope.launch {
            // Inputs under three characters return without touching searchList, so the previous
            // predictions stay visible. Any pending search has already been cancelled above.
            if (input.length < 3) return@launch // don't search too early
            delay(400)
            // catch logs the error and ends the flow without emitting, so searchList keeps its
            // previous value.
            placesRepository.searchPlaces(input = input).catch { throwable ->
                SentryHelper.addBreadcrumbWithCategory(
                    throwable.stackTraceToString(),
                    SentryLevel.WARNING,
                    SentryHelper.IconEnum.WARNING,
                )
                Extensions().errorLog("places", "searchPlaces: ${throwable.message}")
            }.collectLatest { searchResponse ->
                _state.update { state ->
                    state.copy(
                        searchList = searchResponse
                    )
                }
            }
        }
    }

    fun onQueryChanged(query: String) {
        // The query is stored before the search starts, so the text field shows the input at once,
        // whether or not a search runs.
        _state.update { state ->
            state.copy(searchQuery = query)
        }
        searchPlaces(query)
    }

    fun onClearQuery(query: String) {
        // Only the predictions are emptied, and the rest of searchList is kept. If searchList is
        // null it stays null.
        _state.update { state ->
            state.copy(
                searchQuery = query,
                searchList = state.searchList?.copy(predictions = ArrayList())
            )
        }
        // This goes through searchPlaces, so it cancels any pending search. A query of three or
        // more characters starts a new search that can fill the predictions again.
        setSelectedAddress(query)

    }

    fun updateVideoLocation(selectedVideoMeeting: VideoMeetingType) {
        // Reset on every call, before the type comparison.
        appointmentSharedViewModel.loadDetailsFirstTime = false
        // Only update if the new location type is different from the current one
        if (appointmentSharedViewModel.videoMeetingStatus.videoMeetingType != selectedVideoMeeting) {
            // locationTypeInfo is keyed by LocationType, so this replaces any earlier video entry.
            appointmentSharedViewModel.locationTypeInfo.put(
                LocationType.VIDEO_LOCATION,
                selectedVideoMeeting
            )
            appointmentSharedViewModel.videoMeetingStatus = VideoMeetingStatus(
                videoMeetingType = selectedVideoMeeting,
                isVideoMeetingEnabled = true
            )

        }
        //even if type is same we should consider it as completed
        updateLocationTaskCompleted()
    }

    fun updatePhysicalLocation(
        prediction: Prediction,
        existingList: List<Prediction>
    ) {
        // The recent list is saved first. If the store emits the new list, the collector started
        // by getSearchedLocationStore copies it into searchLocationList.
        placesRepository.setSearchedLocationStore(
            LocationWidgetHelper.updateRecentList(
                existingList,
                prediction
            )
        )
        // A physical location is recorded with VideoMeetingType.NONE as its meeting type.
        appointmentSharedViewModel.locationTypeInfo.put(
            LocationType.PHYSICAL_LOCATION,
            VideoMeetingType.NONE
        )
        // Returns immediately. isTaskCompleted is set later, inside the details collector.
        getPlacesDetails(prediction)

    }

    private fun determineAddressFields(types: List<String>): String {
        val relevantTypes = setOf(
            "street_address", "street_number", "route", "locality",
            "post_town", "administrative_area_level_1", "country", "postal_code"
        )
        // Types ["route"] give fields without name. Types ["establishment"] add name, and
        // extractFormattedAddress then uses that name as the first address line.
        return if (types.any { it in relevantTypes }) {
            "address_components,geometry"
        } else {
            "address_components,geometry,name"
        }
    }

    /**
     * Returns the launched Job. Errors are logged and end the flow without changing any shared
     * fields.
     */
    private fun getPlacesDetails(prediction: Prediction) = viewModelScope.launch {
        val fields = determineAddressFields(prediction.types)
        placesRepository.getPlacesDetails(
            prediction = prediction,
            fields = fields,
        )
            .catch { throwable ->
                SentryHelper.addBreadcrumbWithCategory(
                    throwable.stackTraceToString(),
                    SentryLevel.WARNING,
                    SentryHelper.IconEnum.WARNING,
                )
                Extensions().errorLog("places", "placesDetails: ${throwable.message}")
            }
            .filterNotNull()
            .collectLatest { placesDetailResponse ->
                val address = Address(
                    coordinates = Coordinates(
                        latitude = placesDetailResponse.result.geometry.location.lat,
                        longitude = placesDetailResponse.result.geometry.location.lng
                    )
                )
                val formattedAddress = extractFormattedAddress(
                    placesDetailResponse.result.addressComponents,
                    placesDetailResponse.result.name
                )
                address.addressLine1 = formattedAddress.first
                address.addressLine2 = formattedAddress.second
                // when takes the first matching branch for each component, so a component typed
                // both locality and country sets only city. Later components overwrite values set
                // by earlier components of the same kind. For example, a locality followed by a
                // post_town leaves city as the post_town name.
                placesDetailResponse.result.addressComponents.forEach { addressComponent ->
                    when {
                        addressComponent.types.any {
                            it in setOf(
                                "locality",
                                "post_town",
                                "sublocality_level_1",
                                "colloquial_area"
                            )
                        } -> {
                            address.city = addressComponent.longName.trim()
                        }

                        addressComponent.types.contains("administrative_area_level_1") -> address.state =
                            addressComponent.longName.trim()

                        addressComponent.types.contains("country") -> address.country =
                            addressComponent.longName.trim()

                        addressComponent.types.contains("postal_code") -> address.zip =
                            addressComponent.longName.trim()
                    }
                }
                // The shared fields are filled before completion is flagged, so anything reacting
                // to isTaskCompleted sees the new address.
                appointmentSharedViewModel.physicalLocationInfo = address
                val locationInfo = EventWidgetHelper.getMappedPhysicalLocation(address)
                appointmentSharedViewModel.physicalLocationAddress =
                    PhysicalLocationInfo(locationInfo.first, locationInfo.second)
                updateLocationTaskCompleted()
            }
    }

    private fun updateLocationTaskCompleted() {
        _state.update {
            it.copy(
                isTaskCompleted = true
            )
        }

    }

    private fun setSelectedAddress(selectedAddress: String) {
        searchPlaces(input = selectedAddress)
    }

    private fun getSearchedLocationStore() = viewModelScope.launch {
        // collectLatest keeps this running for the ViewModel's lifetime, and each emission
        // replaces searchLocationList.
        placesRepository.getSearchedLocationStore().collectLatest { searchedLocation ->
            _state.update {
                it.copy(
                    searchLocationList = searchedLocation.searchedLocationList
                )
            }
        }
    }

    /**
     * Each call launches a separate collector; earlier ones are not cancelled here. staffId and
     * serviceOrClassId are passed on to getMeetingStatus.
     */
    fun getActiveVideoMeetingIntegrations(staffId: String, serviceOrClassId: String) =
        viewModelScope.launch {
            videoIntegrationRepository.getVideoMeetingTypeStore()
                .onStart {
                    _state.update {
                        it.copy(
                            activeVideoIntegrations = addDefaultVideoIntegrationWithStatus(
                                VideoMeetingConnectStatus.NONE
                            )
                        )
                    }
                    // Fetch Active Integration from API
                    this@LocationViewModel.videoIntegrationRepository.fetchActiveIntegratedMeetings()
                }.collect { videoMeetingTypeStore ->
                    val newActiveVideoIntegration = mutableListOf<ActiveVideoIntegration>()
                    //Update List by adding default videoMeeting as disabled
                    newActiveVideoIntegration.addAll(
                        addDefaultVideoIntegrationWithStatus(
                            VideoMeetingConnectStatus.DISABLED //Default VM is Disabled
                        )
                    )
                    videoMeetingTypeStore.activeVideoMeetings.forEach { meet ->
                        var meetType: VideoMeetingType? = VideoMeetingType.fromMeetingName(meet.name)
                        // NONE is always dropped, and TELEPORT is dropped only when inactive.
                        // Other inactive types are kept and get DISABLED from getMeetingStatus.
                        if (meetType == VideoMeetingType.NONE || (meetType == VideoMeetingType.TELEPORT && !meet.isActive)) {
                            // Exclude Unwanted meeting types
                            meetType = null
                        }
                        if (meetType != null) {
                            val connectStatus = getMeetingStatus(meet, staffId, serviceOrClassId)
                            // A default entry of the same type is replaced in place, so GOOGLE and
                            // ZOOM keep their leading positions. Other types are appended. If two
                            // meets share a type, the later one's status replaces the earlier one.
                            val index =
                                newActiveVideoIntegration.indexOfFirst { item -> item.videoType == meetType }
                            if (index != -1) {
                                newActiveVideoIntegration[index] =
                                    ActiveVideoIntegration(
                                        meetType,
                                        connectStatus
                                    ) //Replace Default Item
                            } else {
                                newActiveVideoIntegration.add(
                                    ActiveVideoIntegration(
                                        meetType,
                                        connectStatus
                                    )
                                )
                            }
                        }
                    }
                    _state.update {
                        it.copy(
                            activeVideoIntegrations = newActiveVideoIntegration
                        )
                    }
                }
        }

    /**
     * GOOGLE is always included, and ZOOM only when the session is not HIPAA compliant. A
     * read-only copy is returned.
     */
    private fun addDefaultVideoIntegrationWithStatus(status: VideoMeetingConnectStatus): List<ActiveVideoIntegration> {
        val newActiveVideoIntegration = mutableListOf<ActiveVideoIntegration>()
        newActiveVideoIntegration.add(ActiveVideoIntegration(VideoMeetingType.GOOGLE, status))
        if (!SessionAppPreferences.isHipaaCompliant) {
            newActiveVideoIntegration.add(ActiveVideoIntegration(VideoMeetingType.ZOOM, status))
        }
        return newActiveVideoIntegration.toList()
    }

    private fun getMeetingStatus(
        meet: Meet,
        staffId: String,
        serviceOrClassId: String
    ): VideoMeetingConnectStatus {
        // Check if the meeting is for the specified service/class or has no service/class restriction
        val isServiceOrClassMatch =
            serviceOrClassId == "NONE" || meet.serviceList?.contains(
                serviceOrClassId
            ) == true || meet.classList?.contains(serviceOrClassId) == true
        // Check if the meeting includes the specified staff
        val isStaffMatch = meet.staffList?.contains(staffId) == true

        // Determine the connection status based on availability and match conditions
        return when {
            // Branch order matters. For an active meeting that lists the staff but not the
            // service, the result is MISSING_SERVICE. When both are missing, the result is
            // PARTIALLY_ENABLED.
            !meet.isActive -> VideoMeetingConnectStatus.DISABLED
            !isServiceOrClassMatch && !isStaffMatch -> VideoMeetingConnectStatus.PARTIALLY_ENABLED
            !isServiceOrClassMatch -> VideoMeetingConnectStatus.MISSING_SERVICE
            !isStaffMatch -> VideoMeetingConnectStatus.MISSING_STAFF
            else -> VideoMeetingConnectStatus.FULLY_ENABLED
        }
    }

    /**
     * Components "12" (street_number) and "Main St" (route) with name "Cafe" give ("Cafe", "12 Main
     * St"). With no name they give ("12 Main St", ""). With neither type the street part is empty.
     */
    private fun extractFormattedAddress(
        addressComponents: List<AddressComponent>,
        locationName: String?
    ): Pair<String, String> {
        // Extract street number and street name
        val streetNumber =
            addressComponents.firstOrNull { it.types.contains("street_number") }?.longName?.trim() ?: ""
        // Unlike streetNumber this value is not trimmed, but the trim at the end of each branch
        // removes any outer spaces.
        val streetName = addressComponents.firstOrNull { it.types.contains("route") }?.longName

        // isNullOrEmpty accepts a whitespace-only name, which then becomes the first line as it
        // is.
        return if (!locationName.isNullOrEmpty()) {
            // Determine primary and secondary address based on location name
            val primaryAddress = locationName
            // The trim drops the joining space when either part is empty. A number "12" with no
            // route gives "12".
            val secondaryAddress = "$streetNumber ${streetName ?: ""}".trim()

            primaryAddress to secondaryAddress
        } else {
            // Fallback to formatted address when no location name is provided
            val formatted = "$streetNumber ${streetName ?: ""}".trim()
            formatted to ""
        }
    }

    /**
     * When isGetProEvent is true, the pro tag is used and the user's role is ignored.
     */
    fun sendAnalyticsEvent(videoType: VideoMeetingType, isGetProEvent: Boolean = false) {
        val analyticsEventName = if (isGetProEvent) {
            videoType.proIntegrationAnalyticsTag
        } else {
            when (ContactAppPreferences.accessType) {
                AccessType.OWNER, AccessType.ADMIN -> {
                    videoType.adminIntegrationAnalyticsTag
                }

                AccessType.RECEPTIONIST -> {
                    videoType.receptionistIntegrationAnalyticsTag
                }

                else -> {
                    videoType.staffIntegrationAnalyticsTag
                }
            }
        }

        // The tags can be null, and then no event is tracked.
        if (analyticsEventName != null) {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "Select_Video_Location",
                    event = analyticsEventName
                )
            )
        }
    }


}
