package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.videomeeting.data.api.repo.IVideoMeetingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import java.util.HashMap
import java.util.UUID
import javax.inject.Inject

@HiltViewModel
class EventSummaryViewModel @Inject constructor(
    val contactRepository: IContactRepository,
    private val videoMeetingRepository: IVideoMeetingRepository
) : ViewModel() {

    /**
     * Generates a video meeting link by creating a meeting using the video meeting repository.
     *
     * @param providerIds The list of provider IDs for the meeting.
     * @return The generated meeting link.
     */

    private suspend fun generateVideoLink(providerIds: List<String>, hostId: String): String {
        // Snapshot of the state at call time; later state updates are not seen by this request.
        val eventState = eventSummaryState.value
        SentryHelper.addBreadcrumbWithCategory("generateVideoLink", SentryLevel.INFO, SentryHelper.IconEnum.INFO)
        val propertyLessMap = HashMap<String, Any>()
        val businessName = "calendarComponent"

        EventPluginPreferences.accountId?.let { propertyLessMap["accountId"] = it }
        EventPluginPreferences.brand?.let { propertyLessMap["brandId"] = it }

        // hostIds is left out entirely when the list is empty, rather than sent as an empty list.
        if (providerIds.isNotEmpty()) {
            propertyLessMap["hostIds"] = providerIds
        }

        propertyLessMap["features"] = hashMapOf(
            "lockRoom" to false,
            "waitForHost" to false,
            "customization" to false
        )
        propertyLessMap["ownerContactId"] = hostId
        propertyLessMap["roomType"] = "GROUP"
        propertyLessMap["hipaaCompliant"] = false
        propertyLessMap["businessName"] = businessName
        // Each call sends a new random appointmentId.
        propertyLessMap["appointmentId"] = UUID.randomUUID().toString()

        // Both ends are zoned in the plugin time zone, so a daylight-saving shift inside the event
        // changes the measured duration.
        val duration = Duration.between(
            eventState.startDateTime.atZone(EventPluginSDK.getTimeZone()),
            eventState.endDateTime.atZone(EventPluginSDK.getTimeZone())
        )

        // Epoch milliseconds as a string; sub-second parts are dropped, e.g. 10:00:00.750 gives
        // the same value as 10:00:00.
        propertyLessMap["startsAt"] = (eventState.startDateTime.atZone(EventPluginSDK.getTimeZone())
            .toEpochSecond() * 1000).toString()

        // Meetings longer than 300 minutes are capped at start time plus 300 minutes.
        if (duration.toMinutes() <= 300L) {  // 300 minutes = 5 hours
            propertyLessMap["endsAt"] = (eventState.endDateTime.atZone(EventPluginSDK.getTimeZone())
                .toEpochSecond() * 1000).toString()
        } else {
            // For example, 09:00 to 17:00 is 480 minutes, so endsAt becomes endDate at 14:00.
            // LocalTime.plusMinutes wraps past midnight, so a 22:00 start gives 03:00 on endDate.
            // This value is read as UTC, not in the plugin time zone.
            propertyLessMap["endsAt"] = (LocalDateTime.of(
                eventState.endDate, eventState.startTime.plusMinutes(300)
            ).toEpochSecond(ZoneOffset.UTC) * 1000).toString()
        }

        // Stays empty if the call throws, returns null, or has no meetingUrl, so callers get "" on
        // any failure.
        var meetingLink = ""
        try {
            eventSummaryState.update { it.copy(isLoading = true) }
            videoMeetingRepository.createMeetingLink(propertyLessMap)?.let {
                val meetingUrl = it.meetingUrl
                if (meetingUrl != null) {
                    meetingLink = meetingUrl
                    eventSummaryState.update { state ->
                        state.copy(
                            createdTeleportId = it.meetingId, createdTeleportLink = meetingUrl
                        )
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionHelper.handleEventWidgetExceptions(
                SentryHelper, e, TAG, ExceptionInfo(
                    title = EventExceptionTitles.TeleportLinkGenerationFailed,
                    layer = "AddVideoMeetingForEvent"
                )
            )
        }
        return meetingLink
    }


    fun fetchAndUpdateParticipants(contactIds: ArrayList<String>) {
        viewModelScope.launch(
            context = exceptionHandler + ExceptionInfo(
                title = EventExceptionTitles.FetchGuestDetailsFailed,
                layer = "LoadDetailsForEventSummary",
                attributeMap = mapOf(
                    "contactIds" to contactIds.toString()
                )
            )
        ) {
            // Contacts are loaded on the IO dispatcher; mapping and the state update run back on
            // the launching dispatcher.
            val contactList = withContext(Dispatchers.IO) { contactList(contactIds) }
            val essentialContactInfo =
                contactList.map { EssentialContactInfoMapper.mapToEssentialContactInfo(it) }
            eventSummaryState.update { it.copy(guestSummary = essentialContactInfo) }
        }
    }

    fun getHostContactFromRepository(id: String) {
        viewModelScope.launch(
            context = exceptionHandler + ExceptionInfo(
                title = EventExceptionTitles.FetchHostDetailsFailed,
                layer = "LoadDetailsForEventSummary",
                attributeMap = mapOf(
                    "providerId" to id
                )
            )
        ) {
            Log.i(TAG, "id: $id")
            val contact = contactRepository.getSingleContactAfterCheck(id)
            if (contact != null) {
                Log.i(TAG, "id: ${contact.id}")
                val essContactInfo = EssentialContactInfoMapper.mapToEssentialContactInfo(contact)
                // Host details are stored in the shared eventVariableInfo as well as in this
                // screen's state.
                appointmentSharedViewModel.eventVariableInfo =
                    appointmentSharedViewModel.eventVariableInfo.copy(
                        hostDetails = essContactInfo,
                    )
                eventSummaryState.update { it.copy(hostContactInfo = essContactInfo) }
            } else {
                // A missing contact leaves hostContactInfo unchanged and is only logged.
                SentryLogcatAdapter.w(TAG, "getHostContactFromRepository is null")
                SentryHelper.addBreadcrumbWithCategory(
                    "getHostContactFromRepository is null",
                    SentryLevel.INFO,
                    SentryHelper.IconEnum.WARNING
                )
            }
        }
    }
}
