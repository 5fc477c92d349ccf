/*
 * Turns activity records into ActivityDomainData items. Each item pairs a TitleStrings value with
 * a DescriptionData, which holds a DescriptionStrings value and an ordered list of string
 * parameters. The public methods first check that the fields they need from a
 * FilteredActivityContent or from their arguments are present, and many return null when those
 * fields are missing. They then choose wording from flags such as customer presence, bypass type,
 * or appointment, session or event kind. For event updates, each changed property goes to its own
 * handler: handleEventUpdate stops at the first property that applies, while
 * handleEventUpdateForHistory collects all that apply. Dates and times are formatted through
 * activityHelper via formatDateTime.
 */
package com.nordevio.activity.utils

import com.nordevio.activity.data.api.enums.ByPassType
import com.nordevio.activity.data.api.model.ActivityContent
import com.nordevio.activity.data.api.model.FilteredActivityContent
import com.nordevio.activity.domain.models.ActivityDomainData
import com.nordevio.activity.domain.models.ActivityType
import org.threeten.bp.LocalDateTime

/**
 * No method writes to a field, so results depend only on the arguments and on activityHelper, and
 * calls need no particular order.
 */
class ActivityProcessorHelpers(private val activityHelper: ActivityHelper) {
    /**
     * Lets parseEventTime hand "0" to toLong when eventTime is empty, instead of an empty string
     * that toLong cannot parse.
     */
    private val zeroForEmptyNumber = "0"
    /**
     * Unit appended after a space to duration and buffer values, for example "30" becomes "30
     * mins".
     */
    private val minuteString = "mins"
    /**
     * Compared exactly, and case-sensitively, with content.groupType in handleStaffUpdate; any
     * other value falls through to the link and profile checks.
     */
    private val compareValueStaffOrder = "Staff Order"

    /**
     * Returns exactly two strings, date text then time text, both from activityHelper. Every
     * caller splices this pair into its paramList, so each use adds two positions.
     */
    fun formatDateTime(dateTime: LocalDateTime): List<String> {
        val date = dateTime.toLocalDate()
        val time = dateTime.toLocalTime()
        return listOf(
            activityHelper.getDateStringInDDMMMYYYYFormatInSelectedLanguage(date),
            activityHelper.getTimeStringFromTime(time)
        )
    }

    /**
     * Reads eventTime as a millisecond count and converts it through activityHelper. An empty
     * string becomes 0. Any other text that is not a valid Long makes toLong throw
     * NumberFormatException, which is not caught here.
     */
    fun parseEventTime(eventTime: String): LocalDateTime {
        val timeMs = if (eventTime.isEmpty()) zeroForEmptyNumber else eventTime
        return activityHelper.convertMilliSecondsToLocalDateTime(timeMs.toLong())
    }

    /**
     * Always builds four parameters. For an appointment with customers it uses [meetingTypeTitle,
     * date, time, customer names joined with ", "]. In every other case it uses [meetingTypeTitle,
     * date, time, providerName].
     */
    fun handleNotesChange(
        isAppointment: Boolean,
        customerNames: List<String>,
        providerName: String,
        dateTime: LocalDateTime,
        meetingTypeTitle: String
    ): ActivityDomainData {
        val description =
            if (isAppointment && customerNames.isNotEmpty()) {
                DescriptionStrings.AppointmentNotesAdded
            } else {
                DescriptionStrings.EventNotesAdded
            }
        val key = mutableListOf<String>()
        key.addAll(listOf(meetingTypeTitle) + formatDateTime(dateTime))
        // Tests the same condition as the description choice above, so the fourth parameter always
        // matches the chosen wording; changing one test without the other would mismatch them.
        if (customerNames.isNotEmpty() && isAppointment) {
            key += customerNames.joinToString()
        } else key += providerName
        return ActivityDomainData(
            title = TitleStrings.EventNotesAdded,
            description = DescriptionData(
                descriptionStrings = description,
                paramList = key
            )
        )
    }

    /**
     * Only the exact, case-sensitive value "CREATE" counts as an addition; any other type is
     * reported as a removal. Customer presence alone picks the appointment or event wording,
     * whatever the kind of booking.
     */
    fun handleVideoChange(
        videoType: String,
        customerNames: List<String>,
        providerName: String,
        dateTime: LocalDateTime,
        meetingTypeTitle: String
    ): ActivityDomainData {
        val added = videoType == "CREATE"
        val title = if (added) TitleStrings.AddedVideoLink else TitleStrings.RemovedVideoLink
        val description = when {
            added && customerNames.isNotEmpty() -> DescriptionStrings.AppointmentVideoLinkAdded
            added -> DescriptionStrings.EventVideoLinkAdded
            customerNames.isNotEmpty() -> DescriptionStrings.AppointmentVideoLinkRemoved
            else -> DescriptionStrings.EventVideoLinkRemoved
        }
        val key = mutableListOf<String>()
        key.addAll(listOf(meetingTypeTitle) + formatDateTime(dateTime))
        // Unlike handleNotesChange, providerName is appended in every case. The list is [title,
        // date, time, providerName] without customers and [title, date, time, customers,
        // providerName] with them.
        if (customerNames.isNotEmpty()) {
            key += customerNames.joinToString()
        }
        key += providerName
        return ActivityDomainData(
            title = title,
            description = DescriptionData(
                descriptionStrings = description,
                paramList = key
            )
        )
    }

    /**
     * paramList is [old cost, new cost, meetingTypeTitle, date, time]; the cost strings are passed
     * exactly as received, with no unit added.
     */
    fun handleCostChange(
        cost: ActivityContent.ChangedProps.OldAndNewStrings,
        dateTime: LocalDateTime,
        meetingTypeTitle: String
    ): ActivityDomainData {
        val key = listOf(
            cost.oldProp,
            cost.newProp,
            meetingTypeTitle
        ) + formatDateTime(dateTime)
        return ActivityDomainData(
            title = TitleStrings.EventCostUpdated,
            description = DescriptionData(
                descriptionStrings = DescriptionStrings.EventCostChanged,
                paramList = key
            )
        )
    }

    /**
     * showCustomers defaults to false, which selects the session wording whether or not customers
     * exist. With showCustomers true, the customer wording needs a non-empty list; an empty list
     * falls back to the plain event wording.
     */
    fun handleDurationChange(
        duration: ActivityContent.ChangedProps.OldAndNewStrings,
        customerNames: List<String>,
        dateTime: LocalDateTime,
        meetingTypeTitle: String,
        showCustomers: Boolean = false
    ): ActivityDomainData {
        val description = when {
            showCustomers && customerNames.isNotEmpty() -> DescriptionStrings.EventDurationChangedWithCustomers
            !showCustomers -> DescriptionStrings.SessionDurationChanged
            else -> DescriptionStrings.EventDurationChanged
        }

        val keyData = mutableListOf<String>()
        // Example: oldProp "30", newProp "45", customers ["A","B"] and showCustomers true give
        // ["30 mins", "45 mins", "A, B", title, date, time]. Without the customer entry, every
        // later position moves up by one.
        keyData.addAll(listOf(duration.oldProp + " ${minuteString}", duration.newProp + " ${minuteString}"))
        if (showCustomers && customerNames.isNotEmpty()) {
            keyData += customerNames.joinToString()
        }
        keyData.addAll(listOf(meetingTypeTitle) + formatDateTime(dateTime))
        return ActivityDomainData(
            title = TitleStrings.EventDurationUpdated,
            description = DescriptionData(descriptionStrings = description, paramList = keyData)

        )
    }

    /**
     * Both moments come from parseEventTime on the raw strings in time.oldProp and time.newProp,
     * not from a passed dateTime. The empty-as-zero rule and the NumberFormatException case
     * therefore apply to both.
     */
    fun handleTimeChange(
        time: ActivityContent.ChangedProps.OldAndNewStrings,
        bypassBooking: ByPassType?,
        customerNames: List<String>,
        providerName: String,
        meetingTypeTitle: String,
        isSession: Boolean = false
    ): ActivityDomainData {
        val oldTime = parseEventTime(time.oldProp)
        val newTime = parseEventTime(time.newProp)

        // isSession takes priority over customer presence. Each inner when covers null and the two
        // ByPassType constants with no else branch, so adding a ByPassType constant would need a
        // branch in each of the three.
        val description = when {
            isSession -> when (bypassBooking) {
                null -> DescriptionStrings.SessionRescheduled
                ByPassType.OFF_HOURS -> DescriptionStrings.OffHourSessionRescheduled
                ByPassType.DOUBLE_BOOKING -> DescriptionStrings.DoubleBookedSessionRescheduled
            }

            customerNames.isNotEmpty() -> when (bypassBooking) {
                null -> DescriptionStrings.EventRescheduled
                ByPassType.OFF_HOURS -> DescriptionStrings.OffHourEventRescheduled
                ByPassType.DOUBLE_BOOKING -> DescriptionStrings.DoubleBookedEventRescheduled
            }

            else -> when (bypassBooking) {
                null -> DescriptionStrings.EventRescheduledWithoutCustomers
                ByPassType.OFF_HOURS -> DescriptionStrings.OffHourEventRescheduledWithoutCustomers
                ByPassType.DOUBLE_BOOKING -> DescriptionStrings.DoubleBookedEventRescheduledWithoutCustomers
            }
        }

        // Six parameters: [title, old date, old time, new date, new time, last]. The last entry is
        // providerName for sessions or when there are no customers, and the joined customer names
        // otherwise.
        val key = mutableListOf<String>()
        key.add(meetingTypeTitle)
        key += formatDateTime(oldTime)
        key += formatDateTime(newTime)
        if (isSession || customerNames.isEmpty()) key += providerName
        else key += customerNames.joinToString()

        return ActivityDomainData(
            title = TitleStrings.EventRescheduled,
            description = DescriptionData(descriptionStrings = description, paramList = key)
        )
    }

    /**
     * Each provider list is joined with ", " into one string; for example, old ["X"] and new
     * ["X","Y"] give "X" and "X, Y". Customers are inserted after those two strings only for
     * appointments with customers, which matches the description choice.
     */
    fun handleProviderChange(
        provider: ActivityContent.ChangedProps.OldAndNewLists,
        customerNames: List<String>,
        dateTime: LocalDateTime,
        meetingTypeTitle: String,
        isAppointment: Boolean = false
    ): ActivityDomainData {
        val description =
            if (isAppointment && customerNames.isNotEmpty()) {
                DescriptionStrings.AppointmentProviderChanged
            } else {
                DescriptionStrings.EventProviderChanged
            }
        val key = mutableListOf<String>()
        key.addAll(listOf(provider.oldPropList.joinToString(), provider.newPropList.joinToString()))
        if (isAppointment && customerNames.isNotEmpty()) {
            key += customerNames.joinToString()
        }

        key.addAll(listOf(meetingTypeTitle) + formatDateTime(dateTime))
        return ActivityDomainData(
            title = TitleStrings.EventProviderUpdated,
            description = DescriptionData(descriptionStrings = description, paramList = key)
        )
    }

    /**
     * Appointments report the full old and new lists together with the provider. For other kinds,
     * the method returns null when both lists are empty and otherwise reports only the names that
     * differ.
     */
    fun handleConsumerChange(
        consumer: ActivityContent.ChangedProps.OldAndNewLists,
        providerName: String,
        dateTime: LocalDateTime,
        meetingTypeTitle: String,
        isAppointment: Boolean = false
    ): ActivityDomainData? {
        // Appointments skip the empty-list check, so two empty lists still produce an entry whose
        // first two parameters are empty strings.
        if (isAppointment) {
            return ActivityDomainData(
                title = TitleStrings.AppointmentParticipantsUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.GuestUpdated,
                    paramList = listOf(
                        consumer.oldPropList.joinToString(),
                        consumer.newPropList.joinToString(),
                        providerName,
                        meetingTypeTitle
                    ) + formatDateTime(dateTime)
                )
            )
        }

        if (consumer.oldPropList.isEmpty() && consumer.newPropList.isEmpty()) return null

        // Report only the participants that differ, as added or removed depending on which list is larger
        val (queriedData, title, description) =
            if (consumer.newPropList.size >= consumer.oldPropList.size) {
                // Example: old ["A","B"] and new ["B","C","D"] have sizes 3 ≥ 2, so "C, D" is
                // reported as added and A's removal is not reported. Equal sizes always take this
                // branch; old ["A"] with new ["A"] yields an empty added-names string.
                Triple(
                    consumer.newPropList.minus(consumer.oldPropList.toSet()).joinToString(),
                    TitleStrings.EventParticipantsAdded,
                    DescriptionStrings.ParticipantsAdded
                )
            } else {
                // Example: old ["A","B","C"] and new ["A"] have sizes 1 < 3, so "B, C" is reported
                // as removed. minus with a set drops every occurrence of a matching name, so
                // duplicate names go together.
                Triple(
                    consumer.oldPropList.minus(consumer.newPropList.toSet()).joinToString(),
                    TitleStrings.EventParticipantsRemoved,
                    DescriptionStrings.ParticipantsRemoved
                )
            }
        // This order differs from the appointment branch: [names, meetingTypeTitle, date, time,
        // providerName].
        return ActivityDomainData(
            title = title,
            description = DescriptionData(
                descriptionStrings = description,
                paramList = listOf(queriedData, meetingTypeTitle) + formatDateTime(dateTime) + listOf(providerName)
            )
        )
    }

    /**
     * Only the new value of each flag is read. When isOptional is present it wins and
     * isPaymentAccepted is ignored. A null changedProps, or neither flag present, gives null.
     */
    fun handlePaymentSettingChange(
        activityContent: FilteredActivityContent
    ): ActivityDomainData? {
        return activityContent.changedProps?.let { changedProps ->
            changedProps.isOptional?.let {
                handleOptionalPaymentStatusChange(it.newProp)
            } ?: changedProps.isPaymentAccepted?.let {
                handleBookingPagePaymentAcceptedStatusChange(it.newProp)
            } ?: run {
                null
            }
        }
    }

    /**
     * true maps to the optional-prepayment wording and false to the mandatory one. No paramList is
     * passed, so DescriptionData's default is used.
     */
    private fun handleOptionalPaymentStatusChange(isOptional: Boolean): ActivityDomainData {
        return ActivityDomainData(
            title = TitleStrings.UpdatedPaymentSettings,
            description = DescriptionData(
                descriptionStrings = if (isOptional) DescriptionStrings.PrepaymentsOptional else DescriptionStrings.PrepaymentsMandatory
            )
        )
    }

    /**
     * Same shape as the optional-payment handler: true maps to booking-page payments on, false to
     * off.
     */
    private fun handleBookingPagePaymentAcceptedStatusChange(isEnabled: Boolean): ActivityDomainData {
        return ActivityDomainData(
            title = TitleStrings.UpdatedPaymentSettings,
            description = DescriptionData(
                descriptionStrings = if (isEnabled) DescriptionStrings.BookingPagePaymentsOn else DescriptionStrings.BookingPagePaymentsOff
            )
        )
    }

    /**
     * The title depends on isAppointment alone, while the description also needs customers. Only
     * newPropList is read; oldPropList matters only through the caller's non-empty check.
     */
    fun handleScheduleTypeChange(
        scheduleType: ActivityContent.ChangedProps.OldAndNewLists,
        customerNames: List<String>,
        providerName: String,
        dateTime: LocalDateTime,
        isAppointment: Boolean = false
    ): ActivityDomainData {
        val title = if (isAppointment) TitleStrings.EventServiceUpdated else TitleStrings.EventClassUpdated
        val description =
            if (customerNames.isNotEmpty() && isAppointment) {
                DescriptionStrings.EventMeetingTypeChangedWithCustomers
            } else {
                DescriptionStrings.EventMeetingTypeChangedWithOutCustomers
            }
        val key = mutableListOf<String>()
        // paramList is [new type names joined with ", ", date, time, customers for appointments
        // with customers, providerName]; meetingTypeTitle is not part of it.
        key.add(scheduleType.newPropList.joinToString())
        key.addAll(formatDateTime(dateTime))
        if (customerNames.isNotEmpty() && isAppointment) {
            key += customerNames.joinToString()
        }
        key += providerName
        return ActivityDomainData(
            title = title,
            description = DescriptionData(descriptionStrings = description, paramList = key)
        )
    }

    /**
     * paramList is [old label, new label, meetingTypeTitle, date, time], in the same order as
     * handleCostChange.
     */
    fun handleLabelChange(
        label: ActivityContent.ChangedProps.OldAndNewStrings,
        dateTime: LocalDateTime,
        meetingTypeTitle: String
    ): ActivityDomainData {
        val key = listOf(
            label.oldProp,
            label.newProp,
            meetingTypeTitle
        ) + formatDateTime(dateTime)
        return ActivityDomainData(
            title = TitleStrings.EventLabelUpdated,
            description = DescriptionData(descriptionStrings = DescriptionStrings.EventLabelChanged, paramList = key)
        )
    }

    fun handleSeatsChange(
        seats: ActivityContent.ChangedProps.OldAndNewStrings,
        dateTime: LocalDateTime,
        meetingTypeTitle: String
    ): ActivityDomainData {
        // Unlike cost and label, meetingTypeTitle comes first: [meetingTypeTitle, old seats, new
        // seats, date, time]. Seat strings pass unchanged here, whereas handleClassUpdate strips a
        // trailing ".0".
        val key = listOf(
            meetingTypeTitle,
            seats.oldProp,
            seats.newProp
        ) + formatDateTime(dateTime)
        return ActivityDomainData(
            title = TitleStrings.EventSlotSizeUpdated,
            description = DescriptionData(descriptionStrings = DescriptionStrings.EventSeatsChanged, paramList = key)
        )
    }

    /**
     * Returns null when there is no title at all, or when eventTime or providerNames is empty.
     */
    fun createEventActivity(
        content: FilteredActivityContent,
        dateTime: LocalDateTime,
        meetingTypeTitle: String = "",
        eventTitle: String? = null
    ): ActivityDomainData? {
        // && binds tighter than ||, so this reads (eventTitle == null && meetingTypeTitle empty)
        // || eventTime empty || providerNames empty. A non-null but empty eventTitle passes the
        // first test.
        if (eventTitle == null && meetingTypeTitle.isEmpty() || content.eventTime.isEmpty() ||
            content.providerNames.isEmpty()
        ) return null

        // A non-null eventTitle is used even when empty; meetingTypeTitle is used only when
        // eventTitle is null.
        val titleKey = eventTitle ?: meetingTypeTitle

        val keyData = mutableListOf<String>()
        keyData.addAll(listOf(titleKey) + formatDateTime(dateTime))
        if (content.customerNames.isNotEmpty()) keyData += content.customerNames.joinToString()
        // providerNames is added as a single entry, giving [title, date, time, customers?,
        // providerNames], which is four or five entries.
        keyData += content.providerNames

        // The title depends only on the bypass type. The description combines bypass presence with
        // customer presence into four cases; for example, OFF_HOURS with no customers gives
        // OffHourEventBooked with BypassedEventBookedWithOutCustomers.
        val title = when (content.bypassBooking) {
            null -> TitleStrings.EventBooked
            ByPassType.OFF_HOURS -> TitleStrings.OffHourEventBooked
            ByPassType.DOUBLE_BOOKING -> TitleStrings.DoubleBookingEventBooked
        }
        val description = when {
            content.customerNames.isNotEmpty() && content.bypassBooking != null -> DescriptionStrings.BypassedEventBookedWithCustomers

            content.customerNames.isNotEmpty() -> DescriptionStrings.EventBookedWithCustomers

            content.bypassBooking != null -> DescriptionStrings.BypassedEventBookedWithOutCustomers

            else -> DescriptionStrings.EventBookedWithOutCustomers
        }
        return ActivityDomainData(
            title = title,
            description = DescriptionData(
                descriptionStrings = description,
                paramList = keyData
            )
        )
    }

    /**
     * Uses the same null rules as createEventActivity, checked in a different order. The
     * appointment wording and the customer entry appear only when eventTitle is null and customers
     * exist. Passing any eventTitle gives the plain deleted-event wording and no customer entry.
     */
    fun deleteEventActivity(
        content: FilteredActivityContent,
        dateTime: LocalDateTime,
        meetingTypeTitle: String = "",
        eventTitle: String? = null
    ): ActivityDomainData? {
        if (eventTitle == null && meetingTypeTitle.isEmpty() ||
            content.providerNames.isEmpty() || content.eventTime.isEmpty()
        ) return null

        val titleKey = eventTitle ?: meetingTypeTitle

        val description =
            if (content.customerNames.isNotEmpty() && eventTitle == null) {
                DescriptionStrings.DeletedAppointment
            } else
                DescriptionStrings.DeletedEvent
        val keyData = mutableListOf<String>()
        keyData.addAll(listOf(titleKey) + formatDateTime(dateTime))
        if (content.customerNames.isNotEmpty() && eventTitle == null) {
            keyData += content.customerNames.joinToString()
        }
        keyData += content.providerNames

        return ActivityDomainData(
            title = TitleStrings.CancelledEvent,
            description = DescriptionData(
                descriptionStrings = description,
                paramList = keyData

            )
        )
    }

    /**
     * Returns null for an empty contactName and for any type other than the seven listed;
     * paramList holds only the name.
     */
    fun handleContactOperation(activityType: ActivityType, contactName: String): ActivityDomainData? {
        if (contactName.isEmpty()) return null

        // Staff create and delete share TeamProfileChanged, and customer create, update and delete
        // share CustomerProfileChanged. For those types, only the title tells the operations
        // apart.
        val (title, description) = when (activityType) {
            ActivityType.StaffCreate -> TitleStrings.TeamProfileCreated to DescriptionStrings.TeamProfileChanged
            ActivityType.StaffDelete -> TitleStrings.TeamProfileDeleted to DescriptionStrings.TeamProfileChanged
            ActivityType.CustomerCreate -> TitleStrings.CustomerProfileCreated to DescriptionStrings.CustomerProfileChanged
            ActivityType.CustomerUpdate -> TitleStrings.CustomerProfileUpdated to DescriptionStrings.CustomerProfileChanged
            ActivityType.CustomerDelete -> TitleStrings.CustomerProfileDeleted to DescriptionStrings.CustomerProfileChanged
            ActivityType.CustomerBlocked -> TitleStrings.CustomerProfileBlocked to DescriptionStrings.CustomerBlocked
            ActivityType.CustomerUnblocked -> TitleStrings.CustomerProfileUnblocked to DescriptionStrings.CustomerUnblocked
            else -> return null
        }

        return ActivityDomainData(
            title = title,
            description = DescriptionData(
                descriptionStrings = description,
                paramList = listOf(contactName)
            )
        )
    }

    /**
     * Returns null for an empty title and for any type other than service or class create or
     * delete. Both creates share MeetingTypeCreated and differ only in title, while the deletes
     * use separate descriptions.
     */
    fun handleServiceClassOperation(
        activityType: ActivityType,
        meetingTypeTitle: String
    ): ActivityDomainData? {
        if (meetingTypeTitle.isEmpty()) return null

        return when (activityType) {
            ActivityType.ServiceCreate -> ActivityDomainData(
                title = TitleStrings.ServiceCreated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypeCreated,
                    paramList = listOf(meetingTypeTitle)
                )
            )

            ActivityType.ClassCreate -> ActivityDomainData(
                title = TitleStrings.ClassCreated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypeCreated,
                    paramList = listOf(meetingTypeTitle)
                )
            )

            ActivityType.ServiceDelete -> ActivityDomainData(
                title = TitleStrings.ServiceDeleted,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.DeletedService,
                    paramList = listOf(meetingTypeTitle)
                )
            )

            ActivityType.ClassDelete -> ActivityDomainData(
                title = TitleStrings.ClassDeleted,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.DeletedClass,
                    paramList = listOf(meetingTypeTitle)
                )
            )

            else -> null
        }
    }

    /**
     * A null changedProps gives null, and several changes give a summary. Otherwise the first
     * property that passes its check decides the entry, in the order isPrivate, after,
     * description, provider, cost, title, duration. defaultData covers anything else.
     */
    fun handleServiceUpdate(
        content: FilteredActivityContent,
        meetingTypeTitle: String
    ): ActivityDomainData? {
        val changedProps = content.changedProps ?: return null

        // This runs before the empty-title check, so the summary is returned even when
        // meetingTypeTitle is empty, carrying that empty string as its parameter.
        if (changedProps.hasMoreThanOneNonNull()) {
            return ActivityDomainData(
                title = TitleStrings.UpdatedMultipleDetails,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.UpdatedScheduleTypeWithManyChange,
                    paramList = listOf(meetingTypeTitle)
                )
            )
        }

        val defaultData = ActivityDomainData(
            title = TitleStrings.UpdatedService,
            description = DescriptionData(descriptionStrings = DescriptionStrings.UpdatedScheduleType)
        )

        // defaultData carries no paramList, so an empty title yields a generic entry rather than
        // null.
        if (meetingTypeTitle.isEmpty()) return defaultData

        // toBoolean is true only for "true", ignoring case. Old "true" with new "false" gives the
        // displayed entry; every other pair, including "false" to "false", gives the hidden entry.
        changedProps.isPrivate?.takeIf { it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            val (title, description) =
                if (it.oldProp.toBoolean() && !it.newProp.toBoolean()) {
                    TitleStrings.ServiceDisplayed to DescriptionStrings.DisplayMeetingType
                } else {
                    TitleStrings.ServiceHidden to DescriptionStrings.HideMeetingType
                }
            return ActivityDomainData(
                title = title,
                description = DescriptionData(descriptionStrings = description, paramList = listOf(meetingTypeTitle))
            )
        }

        // Buffer values pass through activityHelper.convertStringToIntString before " mins" is
        // appended; the duration values below get the suffix without that conversion.
        changedProps.after?.takeIf { it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            return ActivityDomainData(
                title = TitleStrings.ServiceBufferUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypePropertyChanged,
                    paramList = listOf(
                        meetingTypeTitle,
                        activityHelper.convertStringToIntString(string = it.oldProp) + " ${minuteString}",
                        activityHelper.convertStringToIntString(string = it.newProp) + " ${minuteString}"
                    )
                )
            )
        }

        // Only the new description is checked and reported, so a description set for the first
        // time, with an empty old value, still produces this entry.
        changedProps.description?.takeIf { it.newProp.isNotEmpty() }?.let {
            return ActivityDomainData(
                title = TitleStrings.ServiceDescriptionUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypeDescriptionChanged,
                    paramList = listOf(meetingTypeTitle, it.newProp)
                )
            )
        }

        // Both provider lists must be non-empty; each is joined with ", " into one parameter after
        // meetingTypeTitle.
        changedProps.provider?.takeIf { it.oldPropList.isNotEmpty() && it.newPropList.isNotEmpty() }?.let {
            return ActivityDomainData(
                title = TitleStrings.ServiceProviderUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypePropertyChanged,
                    paramList = listOf(
                        meetingTypeTitle,
                        it.oldPropList.joinToString(),
                        it.newPropList.joinToString()
                    )
                )
            )
        }

        changedProps.cost?.takeIf { it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            return ActivityDomainData(
                title = TitleStrings.ServiceCostUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypePropertyChanged,
                    paramList = listOf(meetingTypeTitle, it.oldProp, it.newProp)
                )
            )
        }

        changedProps.title?.takeIf { it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            return ActivityDomainData(
                title = TitleStrings.ServiceTitleUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypePropertyChanged,
                    paramList = listOf(meetingTypeTitle, it.oldProp, it.newProp)
                )
            )
        }

        changedProps.duration?.takeIf { it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            return ActivityDomainData(
                title = TitleStrings.ServiceDurationUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypePropertyChanged,
                    paramList = listOf(meetingTypeTitle, it.oldProp + " ${minuteString}", it.newProp + " ${minuteString}")
                )
            )
        }

        return defaultData
    }

    /**
     * Follows the same pattern as handleServiceUpdate, checking isPrivate, description, seats,
     * cost, title and duration in that order. There is no buffer or provider step. The
     * description, cost, title and duration steps use the same title values as the service steps.
     */
    fun handleClassUpdate(
        content: FilteredActivityContent,
        meetingTypeTitle: String
    ): ActivityDomainData? {
        val changedProps = content.changedProps ?: return null

        if (changedProps.hasMoreThanOneNonNull()) {
            return ActivityDomainData(
                title = TitleStrings.UpdatedMultipleDetails,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.UpdatedScheduleTypeWithManyChange,
                    paramList = listOf(meetingTypeTitle)
                )
            )
        }

        val defaultData = ActivityDomainData(
            title = TitleStrings.UpdatedClass,
            description = DescriptionData(descriptionStrings = DescriptionStrings.UpdatedScheduleType)
        )

        if (meetingTypeTitle.isEmpty()) return defaultData

        changedProps.isPrivate?.takeIf { it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            val (title, description) =
                if (it.oldProp.toBoolean() && !it.newProp.toBoolean()) {
                    TitleStrings.ClassDisplayed to DescriptionStrings.DisplayMeetingType
                } else {
                    TitleStrings.ClassHidden to DescriptionStrings.HideMeetingType
                }
            return ActivityDomainData(
                title = title,
                description = DescriptionData(descriptionStrings = description, paramList = listOf(meetingTypeTitle))
            )
        }

        changedProps.description?.takeIf { it.newProp.isNotEmpty() }?.let {
            return ActivityDomainData(
                title = TitleStrings.ServiceDescriptionUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypeDescriptionChanged,
                    paramList = listOf(meetingTypeTitle, it.newProp)
                )
            )
        }

        // removeSuffix drops only an exact trailing ".0": "12.0" becomes "12", while "12.5" and
        // "12" pass through unchanged.
        changedProps.seats?.takeIf { it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            return ActivityDomainData(
                title = TitleStrings.ClassSeatsUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypePropertyChanged,
                    paramList = listOf(
                        meetingTypeTitle,
                        it.oldProp.removeSuffix(".0"),
                        it.newProp.removeSuffix(".0")
                    )
                )
            )
        }

        changedProps.cost?.takeIf { it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            return ActivityDomainData(
                title = TitleStrings.ServiceCostUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypePropertyChanged,
                    paramList = listOf(meetingTypeTitle, it.oldProp, it.newProp)
                )
            )
        }

        changedProps.title?.takeIf { it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            return ActivityDomainData(
                title = TitleStrings.ServiceTitleUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypePropertyChanged,
                    paramList = listOf(meetingTypeTitle, it.oldProp, it.newProp)
                )
            )
        }

        changedProps.duration?.takeIf { it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            return ActivityDomainData(
                title = TitleStrings.ServiceDurationUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.MeetingTypePropertyChanged,
                    paramList = listOf(meetingTypeTitle, it.oldProp + " ${minuteString}", it.newProp + " ${minuteString}")
                )
            )
        }

        return defaultData
    }

    /**
     * A group type of "Staff Order" returns the staff-order entry first, even when contactName is
     * empty. Next comes the link check. If that does not apply, a non-empty contactName gives a
     * profile update and an empty one gives null.
     */
    fun handleStaffUpdate(
        content: FilteredActivityContent,
        contactName: String
    ): ActivityDomainData? {
        if (content.groupType == compareValueStaffOrder) {
            return ActivityDomainData(
                title = TitleStrings.BookingPageUpdated,
                description = DescriptionData(
                    descriptionStrings = DescriptionStrings.StaffOrderChanged
                )
            )
        }

        content.changedProps?.link?.let { link ->
            if (link.newProp.isNotEmpty() && contactName.isNotEmpty()) {
                // An empty old link means the link is new and reported as created; otherwise it is
                // reported as updated. Both cases use [contactName, new link].
                val (title, description) =
                    if (link.oldProp.isEmpty()) {
                        TitleStrings.BookingLinkCreated to DescriptionStrings.BookingLinkGenerated
                    } else {
                        TitleStrings.BookingLinkUpdated to DescriptionStrings.BookingLinkChanged
                    }
                return ActivityDomainData(
                    title = title,
                    description = DescriptionData(descriptionStrings = description, paramList = listOf(contactName, link.newProp))
                )
            }
        }

        return if (contactName.isNotEmpty()) {
            ActivityDomainData(
                title = TitleStrings.TeamProfileUpdated,
                description = DescriptionData(descriptionStrings = DescriptionStrings.TeamProfileChanged, paramList = listOf(contactName))
            )
        } else null
    }

    /**
     * Returns null when the title, providerNames, eventTime or paidAmount is empty, and for any
     * type other than charged or refunded. Customer presence picks the wording within each type.
     */
    fun handlePaymentOperation(
        activityType: ActivityType,
        content: FilteredActivityContent,
        dateTime: LocalDateTime,
        meetingTypeTitle: String,
        paidAmount: String
    ): ActivityDomainData? {
        if (meetingTypeTitle.isEmpty() || content.providerNames.isEmpty() ||
            content.eventTime.isEmpty() || paidAmount.isEmpty()
        ) return null

        val (title, description) = when (activityType) {
            ActivityType.PaymentCharged -> TitleStrings.PaymentReceived to
                (if (content.customerNames.isNotEmpty()) DescriptionStrings.PaymentReceived else DescriptionStrings.PaymentReceivedWithoutCustomers)

            ActivityType.PaymentRefunded -> TitleStrings.PaymentRefunded to
                (if (content.customerNames.isNotEmpty()) DescriptionStrings.PaymentRefunded else DescriptionStrings.PaymentRefundedWithoutCustomers)

            else -> return null
        }

        val keyData = mutableListOf<String>()
        keyData.add(paidAmount)
        if (content.customerNames.isNotEmpty()) {
            keyData += content.customerNames.joinToString()
        }
        // paramList is [paidAmount, customers?, meetingTypeTitle, date, time, providerNames]; with
        // no customers, every later entry moves up one position.
        keyData.addAll(listOf(meetingTypeTitle) + formatDateTime(dateTime) + listOf(content.providerNames))

        return ActivityDomainData(
            title = title,
            description = DescriptionData(
                descriptionStrings = description,
                paramList = keyData
            )
        )
    }

    /**
     * The caller supplies the title, and the description is always EmptyDescription. The single
     * parameter is the name with its first character upper-cased, for example "abc" becomes "Abc".
     * An empty name gives null.
     */
    fun handleIntegrationOperation(
        title: TitleStrings,
        integrationName: String
    ): ActivityDomainData? {
        if (integrationName.isEmpty()) return null

        val name = integrationName.replaceFirstChar { it.uppercase() }

        return ActivityDomainData(
            title = title,
            description = DescriptionData(
                descriptionStrings = DescriptionStrings.EmptyDescription,
                paramList = listOf(name)
            )
        )
    }

    /**
     * Checks only eventTime, so an empty eventTitle would pass here; handleEventUpdate rejects an
     * empty title before calling it.
     */
    fun handleMultipleChangesEvent(
        content: FilteredActivityContent,
        dateTime: LocalDateTime,
        eventTitle: String
    ): ActivityDomainData? {
        if (content.eventTime.isEmpty()) return null

        return ActivityDomainData(
            title = TitleStrings.UpdatedMultipleDetails,
            description = DescriptionData(
                descriptionStrings = DescriptionStrings.UpdatedEventWithManyChange,
                paramList = listOf(eventTitle) + formatDateTime(dateTime)
            )
        )
    }

    /**
     * Properties are checked in a fixed order: notes, video, cost, label, duration, seats
     * (sessions only), time, provider, consumer, scheduleType. The first one whose guard passes
     * returns its entry, and if none passes the result is null. The three kind flags default to
     * false and change both guards and wording.
     */
    fun handleEventUpdate(
        content: FilteredActivityContent,
        dateTime: LocalDateTime,
        eventTitle: String,
        isAppointment: Boolean = false,
        isSession: Boolean = false,
        isEvent: Boolean = false
    ): ActivityDomainData? {
        val changedProps = content.changedProps ?: return null
        if (eventTitle.isEmpty()) return null

        // With several changes, only eventTime is then checked, through
        // handleMultipleChangesEvent, and the per-property guards below are skipped.
        if (changedProps.hasMoreThanOneNonNull()) {
            return handleMultipleChangesEvent(
                content = content, dateTime = dateTime, eventTitle = eventTitle
            )
        }

        // For appointments, notes need only eventTime and new text. For other kinds, isSession or
        // isEvent must be set and providerNames must be non-empty, so with all three flags false,
        // notes are never reported.
        changedProps.notes?.takeIf {
            if (isAppointment) {
                content.eventTime.isNotEmpty() && it.newProp.isNotEmpty()
            } else {
                (isSession || isEvent) && content.providerNames.isNotEmpty() && content.eventTime.isNotEmpty() && it.newProp.isNotEmpty()
            }
        }?.let {
            return handleNotesChange(
                isAppointment = isAppointment,
                customerNames = content.customerNames,
                providerName = content.providerNames,
                dateTime = dateTime,
                meetingTypeTitle = eventTitle
            )
        }

        // Video needs eventTime and providerNames for every kind; the type string then decides
        // between added and removed.
        changedProps.video?.takeIf { content.eventTime.isNotEmpty() && content.providerNames.isNotEmpty() && it.type.isNotEmpty() }?.let {
            return handleVideoChange(
                videoType = changedProps.video.type,
                customerNames = content.customerNames,
                providerName = content.providerNames,
                dateTime = dateTime,
                meetingTypeTitle = eventTitle
            )
        }

        changedProps.cost?.takeIf { content.eventTime.isNotEmpty() && it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            return handleCostChange(
                cost = changedProps.cost,
                dateTime = dateTime,
                meetingTypeTitle = eventTitle
            )
        }

        changedProps.label?.takeIf { content.eventTime.isNotEmpty() && it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            return handleLabelChange(
                label = changedProps.label,
                dateTime = dateTime,
                meetingTypeTitle = eventTitle
            )
        }

        // showCustomers is true only for appointments and events, so sessions, and calls with no
        // flag set, get the session wording.
        changedProps.duration?.takeIf { content.eventTime.isNotEmpty() && it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
            return handleDurationChange(
                duration = changedProps.duration,
                customerNames = content.customerNames,
                dateTime = dateTime,
                meetingTypeTitle = eventTitle,
                showCustomers = (isAppointment || isEvent)
            )
        }

        // Seats are considered only for sessions. For other kinds, a seats change is passed over
        // and checking continues with time.
        if (isSession) {
            changedProps.seats?.takeIf { content.eventTime.isNotEmpty() && it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() }?.let {
                return handleSeatsChange(
                    seats = changedProps.seats,
                    dateTime = dateTime,
                    meetingTypeTitle = eventTitle
                )
            }
        }

        // Appointments and events need only both time values. Sessions also need providerNames,
        // and with no flag set, time changes are never reported. eventTime is not required because
        // handleTimeChange parses both moments from these strings.
        changedProps.time?.takeIf {
            if (isAppointment || isEvent) {
                it.oldProp.isNotEmpty() && it.newProp.isNotEmpty()
            } else {
                isSession && it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() && content.providerNames.isNotEmpty()
            }
        }?.let {
            return handleTimeChange(
                time = changedProps.time,
                bypassBooking = content.bypassBooking,
                customerNames = content.customerNames,
                providerName = content.providerNames,
                meetingTypeTitle = eventTitle,
                isSession = isSession
            )
        }

        changedProps.provider?.takeIf { content.eventTime.isNotEmpty() && it.oldPropList.isNotEmpty() && it.newPropList.isNotEmpty() }?.let {
            return handleProviderChange(
                provider = changedProps.provider,
                customerNames = content.customerNames,
                dateTime = dateTime,
                meetingTypeTitle = eventTitle,
                isAppointment = isAppointment
            )
        }

        // Appointments need both lists non-empty plus providerNames, so adding the first
        // participant to an empty appointment is not reported. Sessions and events need just one
        // non-empty list.
        changedProps.consumer?.takeIf {
            if (isAppointment) {
                (content.eventTime.isNotEmpty() && it.oldPropList.isNotEmpty() && it.newPropList.isNotEmpty() && content.providerNames.isNotEmpty())
            } else {
                (isSession || isEvent) && content.eventTime.isNotEmpty() && (it.oldPropList.isNotEmpty() || it.newPropList.isNotEmpty())
            }
        }?.let {
            return handleConsumerChange(
                consumer = changedProps.consumer,
                providerName = content.providerNames,
                dateTime = dateTime,
                meetingTypeTitle = eventTitle,
                isAppointment = isAppointment
            )
        }

        // This guard ignores the kind flags, so a schedule-type change is reported even when no
        // flag is set.
        changedProps.scheduleType?.takeIf {
            content.providerNames.isNotEmpty() && content.eventTime.isNotEmpty() && it.oldPropList.isNotEmpty() && it.newPropList.isNotEmpty()
        }?.let {
            return handleScheduleTypeChange(
                scheduleType = changedProps.scheduleType,
                customerNames = content.customerNames,
                providerName = content.providerNames,
                dateTime = dateTime,
                isAppointment = isAppointment
            )
        }

        // Reached when no guard above passed, including when the changed property is not one of
        // those listed.
        return null
    }

    /**
     * Uses the same guards and handlers as handleEventUpdate, but skips the multiple-changes
     * summary and adds an entry for every property that passes. A null changedProps or an empty
     * eventTitle gives an empty list, never null.
     */
    fun handleEventUpdateForHistory(
        content: FilteredActivityContent,
        dateTime: LocalDateTime,
        eventTitle: String,
        isAppointment: Boolean = false,
        isSession: Boolean = false,
        isEvent: Boolean = false
    ): List<ActivityDomainData> {
        val changedProps = content.changedProps ?: return emptyList()
        if (eventTitle.isEmpty()) return emptyList()

        val historyList = mutableListOf<ActivityDomainData>()

        changedProps.notes?.takeIf {
            if (isAppointment) {
                content.eventTime.isNotEmpty() && it.newProp.isNotEmpty()
            } else {
                (isSession || isEvent) && content.providerNames.isNotEmpty() && content.eventTime.isNotEmpty() && it.newProp.isNotEmpty()
            }
        }?.let {
            historyList.add(
                handleNotesChange(
                    isAppointment = isAppointment,
                    customerNames = content.customerNames,
                    providerName = content.providerNames,
                    dateTime = dateTime,
                    meetingTypeTitle = eventTitle
                )
            )
        }

        changedProps.video?.takeIf {
            content.eventTime.isNotEmpty() && content.providerNames.isNotEmpty() && it.type.isNotEmpty()
        }?.let {
            historyList.add(
                handleVideoChange(
                    videoType = changedProps.video.type,
                    customerNames = content.customerNames,
                    providerName = content.providerNames,
                    dateTime = dateTime,
                    meetingTypeTitle = eventTitle
                )
            )
        }

        changedProps.cost?.takeIf {
            content.eventTime.isNotEmpty() && it.oldProp.isNotEmpty() && it.newProp.isNotEmpty()
        }?.let {
            historyList.add(
                handleCostChange(
                    cost = changedProps.cost,
                    dateTime = dateTime,
                    meetingTypeTitle = eventTitle
                )
            )
        }

        changedProps.label?.takeIf {
            content.eventTime.isNotEmpty() && it.oldProp.isNotEmpty() && it.newProp.isNotEmpty()
        }?.let {
            historyList.add(
                handleLabelChange(
                    label = changedProps.label,
                    dateTime = dateTime,
                    meetingTypeTitle = eventTitle
                )
            )
        }

        changedProps.duration?.takeIf {
            content.eventTime.isNotEmpty() && it.oldProp.isNotEmpty() && it.newProp.isNotEmpty()
        }?.let {
            historyList.add(
                handleDurationChange(
                    duration = changedProps.duration,
                    customerNames = content.customerNames,
                    dateTime = dateTime,
                    meetingTypeTitle = eventTitle,
                    showCustomers = (isAppointment || isEvent)
                )
            )
        }

        if (isSession) {
            changedProps.seats?.takeIf {
                content.eventTime.isNotEmpty() && it.oldProp.isNotEmpty() && it.newProp.isNotEmpty()
            }?.let {
                historyList.add(
                    handleSeatsChange(
                        seats = changedProps.seats,
                        dateTime = dateTime,
                        meetingTypeTitle = eventTitle
                    )
                )
            }
        }

        changedProps.time?.takeIf {
            if (isAppointment || isEvent) {
                it.oldProp.isNotEmpty() && it.newProp.isNotEmpty()
            } else {
                isSession && it.oldProp.isNotEmpty() && it.newProp.isNotEmpty() && content.providerNames.isNotEmpty()
            }
        }?.let {
            historyList.add(
                handleTimeChange(
                    time = changedProps.time,
                    bypassBooking = content.bypassBooking,
                    customerNames = content.customerNames,
                    providerName = content.providerNames,
                    meetingTypeTitle = eventTitle,
                    isSession = isSession
                )
            )
        }

        changedProps.provider?.takeIf {
            content.eventTime.isNotEmpty() && it.oldPropList.isNotEmpty() && it.newPropList.isNotEmpty()
        }?.let {
            historyList.add(
                handleProviderChange(
                    provider = changedProps.provider,
                    customerNames = content.customerNames,
                    dateTime = dateTime,
                    meetingTypeTitle = eventTitle,
                    isAppointment = isAppointment
                )
            )
        }

        changedProps.consumer?.takeIf {
            if (isAppointment) {
                (content.eventTime.isNotEmpty() && it.oldPropList.isNotEmpty() && it.newPropList.isNotEmpty() && content.providerNames.isNotEmpty())
            } else {
                (isSession || isEvent) && content.eventTime.isNotEmpty() && (it.oldPropList.isNotEmpty() || it.newPropList.isNotEmpty())
            }
        }?.let {
            // The result is nullable, so it is added only when non-null. For non-appointments, the
            // guard above already requires a non-empty list, which excludes the both-empty case
            // where handleConsumerChange returns null.
            handleConsumerChange(
                consumer = changedProps.consumer,
                providerName = content.providerNames,
                dateTime = dateTime,
                meetingTypeTitle = eventTitle,
                isAppointment = isAppointment
            )?.let { data -> historyList.add(data) }
        }

        changedProps.scheduleType?.takeIf {
            content.providerNames.isNotEmpty() && content.eventTime.isNotEmpty() && it.oldPropList.isNotEmpty() && it.newPropList.isNotEmpty()
        }?.let {
            historyList.add(
                handleScheduleTypeChange(
                    scheduleType = changedProps.scheduleType,
                    customerNames = content.customerNames,
                    providerName = content.providerNames,
                    dateTime = dateTime,
                    isAppointment = isAppointment
                )
            )
        }

        // Entries follow the check order; for example, a cost change plus a time change gives
        // [cost entry, time entry]. An empty list means no property passed its guard.
        return historyList
    }
}
