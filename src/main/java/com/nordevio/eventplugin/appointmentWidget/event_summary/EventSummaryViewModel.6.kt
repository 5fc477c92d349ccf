package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.models.Address
import com.nordevio.schedulingengine.models.Coordinates
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.models.Location
import com.nordevio.schedulingengine.models.VideoType
import com.nordevio.videomeeting.enums.VideoMeetingType
import dagger.hilt.android.qualifiers.ApplicationContext
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class EventSummaryViewModel @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val commonStringRepository: CommonStringRepository,
    private val eventSummaryRepository: EventSummaryRepositoryInterface,
    private val googleRepository: GoogleRepositoryInterface,
    private val timeRepository: TimeRepositoryInterface
) : ViewModel() {
    private lateinit var exceptionHandler: CoroutineExceptionHandler
    lateinit var googleMeetType: String
    lateinit var zoomMeetType: String

    private lateinit var zoomString: String
    private lateinit var googleString: String
    private var physicalLocationInfo : Address? = null

    fun createEvent(isConflictRequest: Boolean, byPassBooking: ByPassBookingType) {
        // Set before validation, so it stays set even when validation rejects the event.
        isCreateOrEditClicked = true
        eventSummaryState.update {
            it.copy(
                showSaveInCalendarLoading = DisplayInfo(true, "")
            )
        }
        // On failure no coroutine is launched, so the spinner turned on above has to be cleared
        // here before returning.
        if (!validateEvent() || !validRecurringEvent()) {
            SentryHelper.addBreadcrumbWithCategory(
                "Not a valid Event",
                SentryLevel.INFO,
                SentryHelper.IconEnum.WARNING
            )
            SentryLogcatAdapter.e(TAG, "createEvent: Not a valid Event")
            eventSummaryState.update { it.copy(showSaveInCalendarLoading = DisplayInfo(loading = false, errorMessage = "")) }
            return
        }

        // Any exception thrown in this block, including saveLocationMap's, goes to this handler,
        // which stops the spinner and shows the formatted stack trace. exceptionHandler is read
        // here, outside the coroutine, so it must be initialized before createEvent is called.
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.EventCreationFailed,
                "EventCreate", mapOf("isConflictRequest" to isConflictRequest.toString())
            ) { stackTraceString ->
                eventSummaryState.update {
                    it.copy(
                        showSaveInCalendarLoading = DisplayInfo(loading = false, errorMessage = ""),
                        showSaveInCalendarError = DisplayInfo(loading = true, errorMessage = String.format(commonStringRepository.getString(R.string.event_widget_toast_exception_at_event_creation), stackTraceString))
                    )
                }
            }) {
            val event = constructEventPayload(isConflictRequest)
            // Must run before createEventAfterChecks because it sets event.location on the payload
            // that gets sent.
            saveLocationMap(event)
            createEventAfterChecks(event, isConflictRequest, byPassBooking)
        }

    }
    private suspend fun saveLocationMap(event: Event) {
        SentryHelper.addBreadcrumbWithCategory(
            "saveLocationMap begins",
            SentryLevel.INFO,
            SentryHelper.IconEnum.INFO
        )
        Log.i(TAG, "saveLocationMap begins")
        // This binds a snapshot of the state. Bare names like providerVideoLocationLink read that
        // snapshot, so code that needs values changed after this point re-reads
        // eventSummaryState.value.
        with(eventSummaryState.value) {
            val locationList = ArrayList<String>()
            val address = if (hasPhysicalLocation) {
                // Requires physicalLocationInfo to be non-null whenever hasPhysicalLocation is
                // true. Otherwise the NPE ends the launched coroutine and reaches the exception
                // handler.
                Address(
                    physicalLocationInfo!!.addressLine1,
                    physicalLocationInfo!!.addressLine2,
                    physicalLocationInfo!!.city,
                    physicalLocationInfo!!.state,
                    physicalLocationInfo!!.country,
                    physicalLocationInfo!!.zip,
                    Coordinates(
                        physicalLocationInfo!!.coordinates?.latitude,
                        physicalLocationInfo!!.coordinates?.longitude
                    )
                )
            } else {
                // Never sent: every use of address below is guarded by hasPhysicalLocation.
                Address()
            }
            // Location schema keys in the order the location types were chosen
            locationOrder.keys.forEach { locationType ->
                if (locationType == LocationType.VIDEO_LOCATION) {
                    locationList.add("videoType")

                } else if (locationType == LocationType.PHYSICAL_LOCATION) {
                    locationList.add("address")
                }

            }
            when (currentMeetingType) {
                VideoMeetingType.GOOGLE -> {
                    // A link equal to googleString gets an empty link in the payload. If the link
                    // is null or empty, neither branch runs and event.location keeps whatever
                    // constructEventPayload gave it.
                    if (providerVideoLocationLink == googleString) {
                        val videoType = VideoType(type = googleMeetType, link = "")
                        event.location = if (hasPhysicalLocation) {
                            Location(
                                schema = locationList,
                                videoType = listOf(videoType),
                                address = listOf(address)
                            )
                        } else {
                            Location(
                                schema = locationList,
                                videoType = listOf(videoType),
                            )
                        }
                    } else if (!providerVideoLocationLink.isNullOrEmpty() && !providerVideoLocationLink.contentEquals(
                            googleString
                        )
                    ) {
                        val videoType = VideoType(type = googleMeetType, link = (providerVideoLocationLink ?: ""))
                        event.location = if (hasPhysicalLocation) {
                            Location(
                                schema = locationList,
                                videoType = listOf(videoType),
                                address = listOf(address)
                            )
                        } else {
                            Location(schema = locationList, videoType = listOf(videoType))
                        }
                    }
                }
                VideoMeetingType.ZOOM -> {
                    // A link equal to zoomString means no real link exists yet, so one is
                    // generated first.
                    if (providerVideoLocationLink == zoomString) {
                        generateExternalVideoLink()
                    }
                    // Re-read from live state because the snapshot above predates
                    // generateExternalVideoLink.
                    val providerVideoLocationLink = eventSummaryState.value.providerVideoLocationLink
                    if (!providerVideoLocationLink.isNullOrEmpty() && !providerVideoLocationLink.contentEquals(
                            zoomString
                        )
                    ) {
                        // Zoom always sends two entries, PROVIDER and CONSUMER, with the same
                        // videoId. If the link is still empty or still zoomString, no video
                        // location is set.
                        val videoType =
                            VideoType(
                                link = providerVideoLocationLink,
                                provider = "PROVIDER",
                                type = zoomMeetType,
                                videoId = eventSummaryState.value.videoLocationId ?: ""
                            )
                        val videoTypeSecondary =
                            VideoType(
                                link = eventSummaryState.value.consumerVideoLocationLink,
                                provider = "CONSUMER",
                                type = zoomMeetType,
                                videoId = eventSummaryState.value.videoLocationId ?: ""
                            )
                        event.location = if (hasPhysicalLocation) {
                            Location(
                                schema = locationList,
                                videoType = listOf(videoType, videoTypeSecondary),
                                address = listOf(address)
                            )
                        } else {
                            Location(
                                schema = locationList,
                                videoType = listOf(videoType, videoTypeSecondary),
                            )
                        }
                    }

                }
                VideoMeetingType.TELEPORT -> {
                    if(isVideoLinkRequested) {
                        if(eventSummaryState.value.providerVideoLocationLink.isNullOrEmpty()) {
                            // Waits a fixed 3000 ms only while a requested link has not arrived.
                            // The flag is then cleared whether or not a link came in.
                            delay(3000)
                        }
                        eventSummaryState.update {
                            it.copy(
                                isVideoLinkRequested = false
                            )
                        }
                    }

                    // Read from live state so that a link arriving during the delay is picked up.
                    val providerVideoLocationLink = eventSummaryState.value.providerVideoLocationLink
                    if (!providerVideoLocationLink.isNullOrEmpty()) {
                        val videoType = VideoType(type = teleportMeetType, link = providerVideoLocationLink, videoId = eventSummaryState.value.videoLocationId ?: "")
                        event.location = if (hasPhysicalLocation) {
                            Location(
                                schema = locationList,
                                videoType = listOf(videoType),
                                address = listOf(address)
                            )
                        } else {
                            Location(schema = locationList, videoType = listOf(videoType))
                        }

                    }
                    if (hasPhysicalLocation && eventSummaryState.value.providerVideoLocationLink.isNullOrEmpty()) {
                        event.location = Location(
                            schema = locationList,
                            address = listOf(address)
                        )
                    }

                }
                else -> {

                    // Other meeting types carry only the address. Without a physical location,
                    // event.location is left as it was.
                    if (hasPhysicalLocation) {
                        event.location = Location(
                            schema = locationList,
                            address = listOf(address)
                        )
                    }

                }

            }
            // This runs after every branch. With a physical location and no provider link in the
            // current state, it replaces any location set above with an address-only one.
            if (hasPhysicalLocation && eventSummaryState.value.providerVideoLocationLink.isNullOrEmpty()) {
                event.location = Location(
                    schema = locationList,
                    address = listOf(address)
                )
            }

            Log.i(TAG, "at the end of saveLocationMap")
        }

    }
}
