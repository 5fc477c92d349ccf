package com.nordevio.eventplugin.commonUtil.util

import android.net.Uri
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.schedulingcommons.enums.ScheduleTypes
import com.nordevio.schedulingengine.enums.ByPassBookingType
import org.threeten.bp.LocalDateTime

object AppointmentDeepLink {

    /**
     * Every route below is this domain plus a fixed path; EventsDeepLink repeats the same domain
     * for its own routes.
     */
    private const val DOMAIN = "android-app://anywhere.eventPlugin"
    private const val SELECT_MEETING_TYPE = "$DOMAIN/selectService"
    private const val SELECT_CALENDAR = "$DOMAIN/selectCalendar"
    private const val SELECT_TIMESLOT = "$DOMAIN/selectTimeSlot"
    private const val SELECT_GUEST = "$DOMAIN/selectGuest"
    private const val APPOINTMENT_SUMMARY = "$DOMAIN/appointmentSummary"
    private const val APPOINTMENT_LABEL = "$DOMAIN/appointmentLabel"
    private const val TIME_OFF_OVERVIEW = "$DOMAIN/timeOffOverview"
    private const val EVENT_SUMMARY = "$DOMAIN/eventSummary"
    private const val NEW_EVENT_OVERVIEW = "$DOMAIN/newEventOverview"
    private const val SELECT_LOCATION = "$DOMAIN/selectLocation"
    private const val DURATION_ARG = "duration"

    fun getSelectMeetingTypeDeepLink(
        isService: Boolean,
        showAllService: Boolean,
        providerId: String = " ",
        selectedTime: LocalDateTime = LocalDateTime.now(),
        duration: Long? = null,
        skipTimeSlotSelection: Boolean = false,
        customerKeyList: List<String> = listOf(),
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ): Uri {
        // A list such as [a, b] is flattened by stripping the brackets from its toString, giving
        // "a, b" with the comma-space kept. An empty list becomes a single space so the segment
        // between slashes is not empty.
        val customerKeys = if (customerKeyList.isNotEmpty()){
            customerKeyList.toString().replace("[","").replace("]","")
        }else{
            " "
        }
        // Converts the wall-clock time to epoch milliseconds in the SDK's configured zone, falling
        // back to 0 if the chain yields null.
        val milliseconds = selectedTime.atZone(EventPluginSDK.getTimeZone())?.toInstant()?.toEpochMilli() ?: 0
        return Uri.parse(
            StringBuilder().apply {
                append(SELECT_MEETING_TYPE)
                // Segment order is provider, isService, showAllService, milliseconds,
                // skipTimeSlotSelection, byPassBooking, customer keys, then a duration query with
                // null sent as 0, e.g. .../selectService/p1/true/false/<millis>/false/<byPass>/a,
                // b?duration=0.
                appendRequiredArgs(
                    providerId,
                    isService,
                    showAllService,
                    milliseconds,
                    skipTimeSlotSelection,
                    byPassBooking,
                    customerKeys
                )
            }.append("?$DURATION_ARG=${duration ?: 0}")
                .toString()
        )
    }

    /**
     * Argument-free route; this getter and the next four each return their fixed path unchanged.
     */
    fun getSelectCalendarDeepLink(): Uri {
        return Uri.parse(StringBuilder().apply {
            append(SELECT_CALENDAR)
        }.toString())
    }

    fun getSelectTimeSlotDeepLink(): Uri {
        return Uri.parse(StringBuilder().apply {
            append(SELECT_TIMESLOT)
        }.toString())
    }

    fun getSelectGuestsDeepLink(): Uri {
        return Uri.parse(StringBuilder().apply {
            append(SELECT_GUEST)
        }.toString())
    }

    fun getAppointmentSummaryDeepLink(): Uri {
        return Uri.parse(StringBuilder().apply {
            append(APPOINTMENT_SUMMARY)
        }.toString())
    }

    fun getAppointmentLabelDeepLink(): Uri {
        return Uri.parse(StringBuilder().apply {
            append(APPOINTMENT_LABEL)
        }.toString())
    }

    /**
     * Provider comes first, then exception id. The default exception id is a single space, so the
     * second segment is still present.
     */
    fun getTimeOffOverviewDeepLink(
        selectedProvider: String,
        exceptionId: String = " ",
    ): Uri {
        return Uri.parse(
            StringBuilder().apply {
                append(TIME_OFF_OVERVIEW)
                appendRequiredArgs(
                    selectedProvider,
                    exceptionId,
                )
            }.toString()
        )
    }

    /**
     * Uses the same key flattening and millisecond conversion as getSelectMeetingTypeDeepLink.
     * Only provider, milliseconds, byPassBooking and customer keys go into the path, followed by
     * the duration query.
     */
    fun getEventSummaryDeepLink(
        providerId: String,
        selectedTime: LocalDateTime = LocalDateTime.now(),
        duration: Long? = null,
        customerKeyList: List<String> = listOf(),
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ): Uri {
        val customerKeys = if (customerKeyList.isNotEmpty()){
            customerKeyList.toString().replace("[","").replace("]","")
        }else{
            " "
        }
        val milliseconds = selectedTime.atZone(EventPluginSDK.getTimeZone())?.toInstant()?.toEpochMilli() ?: 0
        return Uri.parse(
            StringBuilder().apply {
                append(EVENT_SUMMARY)
                appendRequiredArgs(
                    providerId,
                    milliseconds,
                    byPassBooking,
                    customerKeys
                )
            }.append("?$DURATION_ARG=${duration ?: 0}")
                .toString()
        )
    }

    fun getNewEventOverviewDeepLink(
        eventId: String,
        selectedProvider: String?,
        isFromAppointment: Boolean = false
    ): Uri {
        // Only the appointment case appends a third segment, always true; otherwise the path stops
        // after the provider. A null selectedProvider is written as the text null, since string
        // templates render null that way.
        if (isFromAppointment) {
            return Uri.parse(
                StringBuilder().apply {
                    append(NEW_EVENT_OVERVIEW)
                    appendRequiredArgs(
                        eventId,
                        selectedProvider,
                        isFromAppointment
                    )
                }.toString()
            )
        } else {
            return Uri.parse(
                StringBuilder().apply {
                    append(NEW_EVENT_OVERVIEW)
                    appendRequiredArgs(
                        eventId,
                        selectedProvider
                    )
                }.toString()
            )
        }
    }

    fun getSelectLocationDeepLink(
        selectedProvider: String,
        showPhysicalLocation: Boolean = true,
        showVideoLocation: Boolean = true,
        searchInput: String = Constants.DEFAULT_DEEP_LINK_EMPTY_PARAM_VALUE,
        serviceOrClassId: String = Constants.DEFAULT_DEEP_LINK_EMPTY_PARAM_VALUE,
        scheduleType: ScheduleTypes,
    ): Uri {
        return Uri.parse(
            StringBuilder().apply {
                append(SELECT_LOCATION)
                // searchInput goes first and is encoded, so spaces or slashes in typed text cannot
                // split or add segments. The other values are appended raw, with NONE standing in
                // for an absent search or id.
                appendRequiredArgs(
                    Uri.encode(searchInput),
                    selectedProvider,
                    showPhysicalLocation,
                    showVideoLocation,
                    serviceOrClassId,
                    scheduleType
                )
            }.toString()
        )
    }



    /**
     * Appends each argument as /value using its toString, in the order passed and with no
     * encoding; a null argument becomes /null.
     */
    private fun StringBuilder.appendRequiredArgs(vararg args: Any?) {
        args.forEach {
            this.append("/$it")
        }
    }
}
