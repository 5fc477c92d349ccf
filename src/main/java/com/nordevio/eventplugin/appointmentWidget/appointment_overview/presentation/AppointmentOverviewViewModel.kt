/*
 * Holds and updates the state of an appointment overview screen and carries out the actions it
 * offers. A single MutableStateFlow of AppointmentOverviewState is the only state the screen
 * reads, and it is exposed read-only as uiState. onEvent copies one field at a time into it, and
 * the loaders write several fields at once. loadEventDetailsForOverview fetches the event and runs
 * five loaders concurrently for host, guests, timing, service and external calendar. Only after
 * all of them finish does it write the derived fields that depend on them. Other methods delete
 * the event, fetch and copy its booking link, build share text, copy to the clipboard and send
 * analytics events.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.event.EventLabel
import com.nordevio.androidcommons.extension.getDateTimeFormatter_EdMMMYYYY
import com.nordevio.androidcommons.extension.getTimeFormatter_HMMA
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androiddesignsystem.enums.EventColorPalette
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginException
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.eventplugin.appointmentWidget.appointment_overview.domain.models.RecurringData
import com.nordevio.eventplugin.appointmentWidget.commons.TabView
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.eventplugin.commonUtil.util.DateTimeHelper
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import com.nordevio.schedulingengine.externalcalendar.domain.model.ExternalCalendarType
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.models.Location
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.videomeeting.enums.VideoMeetingType
import com.nordevio.eventplugin.R
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Repositories supply events, meeting types, contacts and external calendars, and the string
 * repository supplies all toast, loader and share text. Coroutine work runs in viewModelScope, so
 * it is cancelled together with the ViewModel. hostId is never assigned in this class. Whatever
 * value callers give it is compared with the event's host for edit rights and contact cards, and
 * it is used as the user when looking up external calendars.
 */
@Suppress("TooManyFunctions")
class AppointmentOverviewViewModel(
    val eventsRepository: EventsRepository,
    val meetingRepository: SchedulingCommonsRepository,
    val contactRepository: IContactRepository,
    val externalCalendarRepository: ExternalCalendarRepository,
    private val commonStringRepository: CommonStringRepository,
    private val dateTimeHelper: DateTimeHelper,
    private val clipboardManager: ClipboardManager,
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val eventWidgetConfig: EventWidgetConfig
) : ViewModel() {

    /**
     * Becomes true only after loadEventDetailsForOverview has written its final state. If loading
     * throws, it stays false.
     */
    var isDataLoaded: Boolean = false

    val TAG = "AppointmentOverviewVM"
    /**
     * Starts empty. It is compared with the host found by findHostId to grant editing, used as
     * userId when fetching external calendars, and matched against a contact's id in
     * isNecessaryContactDetailsAvailableForContactCard.
     */
    var hostId = ""

    /**
     * Every write goes through update, which re-runs the copy lambda if another writer changed the
     * value in the meantime. Because of this, the concurrent loaders cannot lose each other's
     * fields.
     */
    private val appointmentOverviewState = MutableStateFlow(AppointmentOverviewState())
    /**
     * Read-only view for the UI. Methods here read uiState.value or appointmentOverviewState.value
     * to get the latest snapshot.
     */
    internal val uiState =
        appointmentOverviewState.asStateFlow()
    /**
     * Combined with an ExceptionInfo context element in the launches below, so each failure is
     * reported with a title, a feature tag and extra ids. getCompanyName uses it on its own.
     */
    private val exceptionHandler = ExceptionHelper.createSentryExceptionHandler(TAG)

    /**
     * Maps each UI event onto the state. Nearly every branch copies the event's payload into one
     * matching field; HostChanged sets both host and isHostDeleted. Other methods in this class
     * also call onEvent to reuse these writes.
     */
    @Suppress("LongMethod", "ComplexMethod")
    fun onEvent(event: AppointmentOverviewEvents) {
        when (event) {

            is AppointmentOverviewEvents.EventEditableStateChanged -> {
                appointmentOverviewState.update { it.copy(isEventEditable = event.isEventEditable) }
            }

            is AppointmentOverviewEvents.EventTypeChanged -> {
                appointmentOverviewState.update { it.copy(eventType = event.eventType) }
            }

            is AppointmentOverviewEvents.EventModelStateChanged -> {
                appointmentOverviewState.update { it.copy(eventModelState = event.eventModel) }
            }

            is AppointmentOverviewEvents.HostChanged -> {
                appointmentOverviewState.update {
                    it.copy(
                        host = event.contact,
                        isHostDeleted = event.isContactDeleted
                    )
                }
            }

            is AppointmentOverviewEvents.ParticipantListStateChanged -> {
                appointmentOverviewState.update { it.copy(participantList = event.contactList) }
            }

            is AppointmentOverviewEvents.ExternalCalendarChanged -> {
                // Holds the calendar email, which loadExternalCalendarDetails posts once it finds
                // a matching calendar.
                appointmentOverviewState.update { it.copy(externalCalendar = event.externalCalendar) }
            }

            is AppointmentOverviewEvents.StartDateToDisplayChanged -> {
                appointmentOverviewState.update { it.copy(startDateToDisplay = event.startDate) }
            }

            is AppointmentOverviewEvents.StartTimeToDisplayChanged -> {
                appointmentOverviewState.update { it.copy(startTimeToDisplay = event.startTime) }
            }

            is AppointmentOverviewEvents.EndTimeToDisplayChanged -> {
                appointmentOverviewState.update { it.copy(endTimeToDisplay = event.endTime) }
            }

            is AppointmentOverviewEvents.RecurringInfoToDisplayChanged -> {
                appointmentOverviewState.update { it.copy(recurringInfoToDisplay = event.recurringInfo) }
            }

            is AppointmentOverviewEvents.LoaderVisibilityChanged -> {
                // The pair carries the visible flag first and the loader text second. deleteEvent
                // shows it with a message and hides it with false and an empty text.
                appointmentOverviewState.update { it.copy(loaderVisibility = event.pair) }
            }

            is AppointmentOverviewEvents.ToastVisibilityChanged -> {
                // Same shape as the loader pair: a visible flag and a message. copyToClipboard and
                // deleteEvent post through it.
                appointmentOverviewState.update { it.copy(showToastState = event.pair) }
            }

            is AppointmentOverviewEvents.OnListCollapseStateToggle -> {
                appointmentOverviewState.update {
                    it.copy(
                        listCollapseState = event.toggleState,
                    )
                }
            }

            is AppointmentOverviewEvents.OnParticipantSelected -> {
                // Holds participant ids. loadParticipantsFromInternalCalendar initially selects
                // every participant it loads.
                appointmentOverviewState.update {
                    it.copy(
                        selectedParticipantKeys = event.selectedParticipants
                    )
                }
            }

            is AppointmentOverviewEvents.BookingIdChanged -> {
                appointmentOverviewState.update { it.copy(bookingId = event.bookingId) }
            }

            is AppointmentOverviewEvents.VideoMeetingUrlChanged -> {
                appointmentOverviewState.update { it.copy(videoMeetingUrl = event.videoMeetingUrl) }
            }

            is AppointmentOverviewEvents.IsEventStateChanged -> {
                appointmentOverviewState.update { it.copy(isEvent = event.isEvent) }
            }

            is AppointmentOverviewEvents.SourceChanged -> {
                appointmentOverviewState.update { it.copy(source = event.source) }
            }

            is AppointmentOverviewEvents.CurrencySymbolChanged -> {
                appointmentOverviewState.update { it.copy(currencySymbol = event.currencySymbol) }
            }

            is AppointmentOverviewEvents.EventCostChanged -> {
                appointmentOverviewState.update { it.copy(eventCost = event.cost) }
            }

            is AppointmentOverviewEvents.OnTabSelectedEvent -> {
                appointmentOverviewState.update { it.copy(selectedTabView = event.selectedTab) }
            }

            is AppointmentOverviewEvents.CurrencyListChanged -> {
                appointmentOverviewState.update { it.copy(currencyList = event.currencyList) }
            }

            is AppointmentOverviewEvents.OnNoGuestPaymentClick -> {
                appointmentOverviewState.update { it.copy(isSnackBarVisible = event.isSnackBarVisible) }
            }

            is AppointmentOverviewEvents.EventNotesChanged -> {
                appointmentOverviewState.update { it.copy(eventNotes = event.notes) }
            }

            is AppointmentOverviewEvents.EventColorChanged -> {
                appointmentOverviewState.update { it.copy(serviceColor = event.color) }
            }

            is AppointmentOverviewEvents.EventDurationChanged -> {
                // The payload is narrowed with toInt before it is stored, because the state holds
                // eventDuration and eventBufferDuration as Int.
                appointmentOverviewState.update { it.copy(eventDuration = event.duration.toInt()) }
            }

            is AppointmentOverviewEvents.EventBufferDurationChanged -> {
                appointmentOverviewState.update { it.copy(eventBufferDuration = event.buffer.toInt()) }
            }

            is AppointmentOverviewEvents.EventSeatsChanged -> {
                appointmentOverviewState.update { it.copy(eventSeats = event.seats) }
            }

            is AppointmentOverviewEvents.EventRecurringStateChanged -> {
                appointmentOverviewState.update { it.copy(isRecurringEvent = event.isRecurring) }
            }

            is AppointmentOverviewEvents.EventTitleChanged -> {
                appointmentOverviewState.update { it.copy(eventTitle = event.title) }
            }

            is AppointmentOverviewEvents.EventStartDateTimeChanged -> {
                appointmentOverviewState.update { it.copy(startDateTime = event.dateTime) }
            }

            is AppointmentOverviewEvents.NonSharableStateChanged -> {
                appointmentOverviewState.update { it.copy(isEventNonShareable = event.isNonSharableEvent) }
            }

            is AppointmentOverviewEvents.BookingLinkSnackBarStateChanged -> {
                // Driven by fetchAndCopyBookingLink through the Loading, Success and Failure
                // states.
                appointmentOverviewState
                    .update { it.copy(bookingLinkSnackBarState = event.state) }
            }

            is AppointmentOverviewEvents.ContactBottomSheetStateChanged -> {
                appointmentOverviewState
                    .update { it.copy(showContactBottomSheet = event.showBottomSheet) }
            }

            is AppointmentOverviewEvents.ContactMethodBottomSheetStateChanged -> {
                appointmentOverviewState
                    .update {
                        it.copy(
                            showContactMethodBottomSheet = event.showBottomSheet
                        )
                    }
            }

            is AppointmentOverviewEvents.OnContactClicked -> {
                appointmentOverviewState
                    .update { it.copy(clickedContact = event.clickedContact) }
            }

            is AppointmentOverviewEvents.OnMultiContactMethodClicked -> {
                appointmentOverviewState
                    .update {
                        it.copy(
                            clickedContactPhoneOrEmailList = event.contactMethodTypeAndListPair
                        )
                    }
            }

            // Has no effect on state.
            AppointmentOverviewEvents.ScreenLoaded -> Unit
        }
    }

    /**
     * Loads everything the overview shows for one event id. The event is fetched first; if it is
     * missing, EventPluginException is thrown and the exception handler reports it with the id.
     * The loaders then run in parallel and the location is mapped. One final update writes the
     * fields derived from the event, including fields that read participantList as filled by the
     * guest loader.
     */
    fun loadEventDetailsForOverview(eventId: String) {
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                title = EventExceptionTitles.OverviewDetailsLoadingFailure,
                featureTag = "LoadEventDetailsForOverview",
                additionalInfo = mapOf("eventId" to eventId)
            )
        ) {
            val currentEvent = eventsRepository.getEventById(eventId)
                ?: throw EventPluginException("Could not find event for id: $eventId")

            // Times are epoch milliseconds. For example, a start of 9:00 and an end of 10:15 give
            // 4,500,000 ms; dividing by 1000 gives 4,500 s, and dividing by 60 gives 75 minutes.
            // Integer division drops any partial minute.
            val rawDurationInMinutes = (currentEvent.endTime - currentEvent.startTime) / 1000 / 60
            // A null type is treated as an appointment for the loaders. The seat and edit checks
            // below still read the raw type.
            val eventType = currentEvent.type ?: "APPOINTMENT"
            // EVENT and OFFHOURS count as plain calendar events. They take title and duration from
            // the event itself, can load external guests, and never show payments or
            // collect-payment.
            val isEvent = eventType == "EVENT" || eventType == "OFFHOURS"
            val source = currentEvent.source.orEmpty()
            // Computed once and passed to both the host loader and the guest loader, so the host
            // is excluded from the guest list.
            val currentHostId = currentEvent.findHostId()
            // Suspends until all five loaders finish. A throw in any of them cancels the others
            // and reaches the exception handler, and the final update below is then skipped.
            doParallelRequestsToLoadDetails(
                eventType,
                currentEvent,
                rawDurationInMinutes,
                currentHostId,
                isEvent,
                source
            )

            // Fills locationOrder, the video meeting fields and the physical address. Only events
            // that have a location reach this call.
            currentEvent.location?.let { location ->
                setLocationTypeAsMap(location)
            }

            // Only these two exact source strings mark an external meeting. An external meeting
            // grants editing and removes the Payments and History tabs.
            val isExternalMeeting = source == "google" || source == "office365"
            // Seats are kept only for sessions; every other type records 0.
            val eventMaxSeats = if (currentEvent.type == "SESSION") currentEvent.maxSeats else 0
            // Stored as startDateTime. The same millisecond-to-local conversion is used for
            // recurrence dates and share text.
            val localChosenDateTime = EventWidgetHelper
                .convertMilliSecondsToLocalDateTime(currentEvent.startTime)
            // OFFHOURS can never be edited. For any other type, one of these is enough: the
            // account id equals the user id, hostId equals the event's host, the access type is
            // admin, owner or receptionist, or the meeting is external.
            val showEditOption = if (currentEvent.type != "OFFHOURS") {
                EventPluginPreferences.accountId == EventPluginPreferences.userId
                        || hostId == currentHostId
                        || ContactAppPreferences.accessType in setOf(
                    AccessType.ADMIN,
                    AccessType.OWNER,
                    AccessType.RECEPTIONIST
                ) || isExternalMeeting
            } else {
                false
            }
            // Details always comes first. For example, a google-sourced event gets only Details.
            // An internal appointment with payments enabled gets Details, Payments and History. An
            // internal EVENT gets Details and History.
            val overviewTabList = mutableListOf(TabView.Details).apply {
                if (eventWidgetConfig.showPayments && !isEvent && !isExternalMeeting)
                    add(TabView.Payments)
                if (!isExternalMeeting) add(TabView.History)
            }

            // Runs after the loaders, so it overwrites eventType, eventNotes and every other field
            // it names, even if a loader or an earlier onEvent set them. eventColor falls back
            // through EventColorPalette, and productId takes the first service id or null.
            appointmentOverviewState.update {
                it.copy(
                    eventModelState = currentEvent,
                    isEventEditable = showEditOption,
                    isEvent = isEvent,
                    isExternalEvent = isExternalMeeting,
                    eventColor = EventColorPalette.getEventColorOrDefault(currentEvent.eventColor),
                    eventType = eventType,
                    eventSeats = eventMaxSeats,
                    appointmentLabel = EventLabel.fromString(currentEvent.label),
                    eventNotes = currentEvent.notes ?: "",
                    source = source,
                    tabViewList = overviewTabList,
                    bookingId = currentEvent.bookingId ?: "",
                    startDateTime = localChosenDateTime,
                    eventCost = currentEvent.cost?.toDouble() ?: 0.0,
                    productId = currentEvent.service.orEmpty().firstOrNull(),
                    showCollectPayment = if (!isEvent) {
                        // Elvis binds tighter than ||, so this reads: more than one participant,
                        // or exactly one that is not deleted, or a SESSION. For example, a single
                        // deleted participant in an APPOINTMENT gives false, while no participants
                        // in a SESSION gives true.
                        it.participantList.size > 1 || it.participantList.singleOrNull()
                            ?.let { host -> !host.isDeleted } ?: false || eventType == "SESSION"
                    } else {
                        false
                    }
                )
            }
            // Set only after the final update; a throw anywhere above leaves it false.
            isDataLoaded = true
        }
    }

    /**
     * coroutineScope makes the caller wait for every child launch, and the children inherit the
     * caller's context, including its exception handler. The five loaders write separate state
     * fields, so the order in which they complete does not change the result.
     */
    private suspend fun doParallelRequestsToLoadDetails(
        eventType: String,
        currentEvent: Event,
        rawDurationInMinutes: Long,
        currentHostId: String?,
        isEvent: Boolean,
        source: String
    ) {
        coroutineScope {
            launch { loadEventDetails(eventType, currentEvent, rawDurationInMinutes) }
            launch { loadHostBasedOnId(currentHostId) }
            launch { loadGuestDetails(eventType, currentEvent, currentHostId) }
            launch { loadTimingDetails(currentEvent, isEvent) }
            launch { loadExternalCalendarDetails(source) }
        }
    }

    /**
     * Copies the event's booking link and reports progress through bookingLinkSnackBarState. A
     * link already cached in state is copied at once and followed by Success. Otherwise the event
     * id is required: Loading is shown, the booking profile is fetched, and the link is cached and
     * copied, with Success following after a one-second delay. A blank id, a blank link or a
     * failed fetch all end in Failure with the same message.
     */
    fun fetchAndCopyBookingLink() = viewModelScope.launch {
        // Both strings are resolved up front so that every branch can use them.
        val copiedToastMessage = commonStringRepository
            .getString(R.string.event_widget_toast_message_copy_booking_link_toast)
        val linkFetchFailed = commonStringRepository
            .getString(R.string.event_widget_toast_booking_link_fetch_failed)
        val existingLink = appointmentOverviewState.value.bookingLink.takeIf { it.isNotBlank() }
        if (existingLink != null) {
            // ignoreToast suppresses the clipboard toast, because the snackbar state reports
            // success instead.
            copyToClipboard(existingLink, copiedToastMessage, ignoreToast = true)
            onEvent(
                AppointmentOverviewEvents
                    .BookingLinkSnackBarStateChanged(BookingLinkSnackBarState.Success)
            )
        } else {
            val eventId = appointmentOverviewState
                .value.eventModelState.id.takeIf { it.isNotBlank() } ?: run {
                onEvent(
                    AppointmentOverviewEvents
                        .BookingLinkSnackBarStateChanged(
                            BookingLinkSnackBarState
                                .Failure(message = linkFetchFailed)
                        )
                )
                // Leaves the launch without fetching, and no Loading state is shown first.
                return@launch
            }
            onEvent(
                AppointmentOverviewEvents
                    .BookingLinkSnackBarStateChanged(BookingLinkSnackBarState.Loading)
            )
            // Both getOrNull and exceptionOrNull are checked. For a Kotlin Result only one of them
            // is non-null, so exactly one branch posts a snackbar state.
            meetingRepository.fetchBookingProfile(eventId).apply {
                this.getOrNull()?.let { bookingProfile ->
                    bookingProfile.link.takeIf { it.isNotBlank() }?.let { linkToCopy ->
                        appointmentOverviewState.update {
                            // Caching the link lets a later call take the fast path without
                            // another fetch.
                            it.copy(bookingLink = linkToCopy)
                        }
                        copyToClipboard(
                            linkToCopy,
                            copiedToastMessage,
                            ignoreToast = true
                        )
                        // Keeps the Loading state visible for one second before switching to
                        // Success.
                        delay(1000L)
                        onEvent(
                            AppointmentOverviewEvents.BookingLinkSnackBarStateChanged(
                                BookingLinkSnackBarState.Success
                            )
                        )
                    } ?: run {
                        onEvent(
                            AppointmentOverviewEvents
                                .BookingLinkSnackBarStateChanged(
                                    BookingLinkSnackBarState
                                        .Failure(message = linkFetchFailed)
                                )
                        )
                    }
                }
                this.exceptionOrNull()?.let {
                    onEvent(
                        AppointmentOverviewEvents
                            .BookingLinkSnackBarStateChanged(
                                BookingLinkSnackBarState.Failure(message = linkFetchFailed)
                            )
                    )
                }
            }
        }
    }

    /**
     * Finds the host's connected calendar that matches the event source and publishes its email.
     * For google it needs a GOOGLE-typed calendar with an email. For office365 it takes the first
     * calendar with any email, whatever its type. The calendars are fetched for the hostId
     * property even when the source matches neither; then, as when nothing matches,
     * externalCalendar is left unchanged.
     */
    internal suspend fun loadExternalCalendarDetails(source: String) {
        val externalCalendarsOfHost = externalCalendarRepository.getExternalCalendars(
            userId = hostId
        )
        val externalCalendar = if (source == "google") {
            externalCalendarsOfHost.find { calendar ->
                calendar.type == ExternalCalendarType.GOOGLE && calendar.calendarsInfo?.email != null
            }
        } else if (source == "office365") {
            externalCalendarsOfHost.find { calendar -> calendar.calendarsInfo?.email != null }
        } else null
        externalCalendar?.calendarsInfo?.email?.let { calendarEmail ->
            onEvent(AppointmentOverviewEvents.ExternalCalendarChanged(calendarEmail))
        }
    }

    /**
     * EVENT and OFFHOURS take the title and the full duration straight from the event, with no
     * buffer split. Every other type is resolved through its service ids, and an event with no
     * service set writes nothing here.
     */
    internal suspend fun loadEventDetails(
        eventType: String,
        currentEvent: Event,
        rawDurationInMinutes: Long
    ) {
        when (eventType) {
            "EVENT", "OFFHOURS" -> {
                appointmentOverviewState.update {
                    it.copy(
                        eventTitle = currentEvent.title ?: "",
                        eventDuration = rawDurationInMinutes.toInt()
                    )
                }
            }

            else -> {
                currentEvent.service?.let { loadMeetingTypeDetails(it, rawDurationInMinutes) }
            }
        }
    }

    /**
     * Only EVENT and OFFHOURS read guests from external-calendar metadata, and only when the
     * source is google or office365 and metaData is present. Everything else resolves contact ids
     * from the internal calendar, including appointments from any source. The hostId parameter
     * shadows the property of the same name, so the host computed from the event is the one
     * excluded.
     */
    internal suspend fun loadGuestDetails(
        eventType: String,
        currentEvent: Event,
        hostId: String?
    ) {
        if (eventType == "EVENT" || eventType == "OFFHOURS") {
            when (currentEvent.source) {
                "google" -> {
                    currentEvent.metaData?.let { loadParticipantsFromExternalCalendar(it, "google") }
                }

                "office365" -> {
                    currentEvent.metaData?.let { loadParticipantsFromExternalCalendar(it, "office365") }
                }

                else -> loadParticipantsFromInternalCalendar(currentEvent, hostId)
            }
        } else {
            loadParticipantsFromInternalCalendar(currentEvent, hostId)
        }
    }

    /**
     * Collects provider and consumer ids, drops the host, and loads the remaining contacts; for
     * external events only consumer ids are kept. For example, provider [h, p2], consumer [c1] and
     * host h give [p2, c1], or [c1] when isExternal is true. An empty list returns before any
     * lookup and leaves participantList as it was.
     */
    private suspend fun loadParticipantsFromInternalCalendar(
        currentEvent: Event,
        hostId: String?
    ) {
        val idsPartOfEvent = (currentEvent.provider.orEmpty() + currentEvent.consumer.orEmpty())
        val onFilterCondition = if (currentEvent.isExternal == true) {
            currentEvent.consumer.orEmpty()
        } else {
            idsPartOfEvent
        }
        val contactIdList = idsPartOfEvent.filter { it != hostId && onFilterCondition.contains(it) }
        if (contactIdList.isEmpty()) return

        // A null result from the repository skips both branches. On success, null contacts are
        // dropped, each contact is mapped to EssentialContactInfo, and all of them start selected.
        // A failure is only reported and leaves state unchanged.
        contactRepository.getContactsByIdsFromDb(contactIdList)?.fold(
            onSuccess = { contactsForCurrentEvent ->
                val participantList = contactsForCurrentEvent.orEmpty().filterNotNull().map {
                    EssentialContactInfoMapper.mapToEssentialContactInfo(it)
                }
                appointmentOverviewState.update { state ->
                    state.copy(
                        participantList = participantList,
                        selectedParticipantKeys = participantList.map { it.id }
                    )
                }
            },
            onFailure = { ex ->
                with(ExceptionHelper) { SentryHelper.handleEventWidgetExceptions(Exception(ex), TAG,
                    ExceptionInfo(
                        title = EventExceptionTitles.ParticipantsFetchForOverviewFailed,
                        featureTag = "LoadEventDetailsForOverview"
                    )
                ) }
            }
        )
    }

    /**
     * Builds the guest list from metadata on Dispatchers.Default and then posts it through
     * onEvent. The second argument is the source name, which is handed on to
     * loadExternalGuestList.
     */
    private suspend fun loadParticipantsFromExternalCalendar(
        metaData: Map<String, Any>,
        eventType: String
    ) {
        val participantList = withContext(Dispatchers.Default) {
            loadExternalGuestList(metaData, eventType)
        }
        onEvent(
            AppointmentOverviewEvents.ParticipantListStateChanged(
                contactList = participantList
            )
        )

    }

    /**
     * Decides which id is the event's host. If createdBy is in provider and not in consumer,
     * createdBy is the host. Otherwise the first provider wins when createdBy is set and provider
     * exists, or when the source contains Booking Page, google or office (ignoring case) and
     * provider is non-empty. For example, createdBy c1 in consumer with provider [p1] gives p1;
     * createdBy null, source Booking Page and provider [p1] give p1; createdBy null with source
     * null gives null.
     */
    private fun Event.findHostId(): String? {
        val isCreatedByInProvider = !this.createdBy.isNullOrEmpty()
                && this.consumer?.contains(this.createdBy) != true
                && this.provider?.contains(this.createdBy) == true
        val hasProviders = this.createdBy != null && !isCreatedByInProvider
                && this.provider != null
        val isFromGoogleOrOfficeOrCreatedBySource = this.source?.let { // ["Booking Page", "google", "office"]
            listOf("Booking Page", "google", "office").any {
                this.source!!.contains(it, ignoreCase = true) && this.provider.orEmpty().isNotEmpty()
            }
        } == true
        return when {
            isCreatedByInProvider -> this.createdBy
            // When hasProviders is true, provider may still be an empty list, and firstOrNull then
            // yields null.
            hasProviders || isFromGoogleOrOfficeOrCreatedBySource -> this.provider?.firstOrNull()
            else -> null
        }
    }

    /**
     * Returns without a lookup when no host id was found, and a null contact also leaves host
     * unset. The contact's deleted flag is stored as isHostDeleted.
     */
    internal suspend fun loadHostBasedOnId(currentHostId: String?) {
        contactRepository.getContactAfterCheck(currentHostId ?: return)?.let {
            onEvent(
                AppointmentOverviewEvents.HostChanged(
                    contact = EssentialContactInfoMapper.mapToEssentialContactInfo(it),
                    isContactDeleted = it.deleted
                )
            )
        }
    }

    /**
     * Loads the first service's meeting type and splits the event length into duration and
     * after-buffer; only the first id of the set is used. An empty id set throws, which ends the
     * whole overview load through the exception handler. A missing meeting type still writes an
     * empty title, the fallback colour and the full duration.
     */
    private suspend fun loadMeetingTypeDetails(meetingTypeId: Set<String>, rawDurationInMinutes: Long) {
        if (meetingTypeId.isEmpty()) throw IllegalArgumentException()
        val meetingType = meetingTypeId.first().let {
            meetingRepository.getSingleMeetingTypeById(it)
        }
        // The "after" buffer is only split off when it is shorter than the whole duration
        val buffer = meetingType?.buffer?.after
            ?.let { if (it >= rawDurationInMinutes) null else it }
            ?.let { it to (rawDurationInMinutes - it).toInt() }
            ?: (0 to rawDurationInMinutes.toInt())
        // The pair is (buffer, duration). For example, 60 minutes with an after-buffer of 15 gives
        // (15, 45). An after-buffer of 60 or more gives (0, 60), and no buffer also gives (0, 60).
        appointmentOverviewState.update {
            // Colour codes are stored with a leading # added. Without a primary colour, a fixed
            // hex string is used.
            it.copy(
                meetingTypeModelState = meetingType,
                eventTitle = meetingType?.title ?: "",
                serviceColor = meetingType?.scheduleColours?.primary?.let { code -> "#$code" } ?: "#8596A3",
                eventDuration = buffer.second,
                eventBufferDuration = buffer.first
            )
        }
    }

    /**
     * Uses the event's own rule; a null or empty rRule yields two empty strings. The display text
     * is built for the occurrence's local start date.
     */
    private fun getRecurringDetails(currentEvent: Event): RecurringData {
        return if (currentEvent.rRule != null && currentEvent.rRule!!.isNotEmpty()) {
            val selectedStartDate = EventWidgetHelper
                .convertMilliSecondsToLocalDateTime(currentEvent.startTime).toLocalDate()
            val displayRecurringInfo = RecurringHelperObject
                .getDisplayRuleInfo(currentEvent.rRule!!, selectedStartDate)
            RecurringData(currentEvent.rRule!!, displayRecurringInfo)
        } else {
            RecurringData("", "")
        }

    }

    /**
     * Rebuilds locationOrder from location.type and keeps its order, so ["address", "videoType"]
     * puts the physical location first. Unknown type strings are skipped, and a repeated type
     * keeps its first position. The map is written even when it is empty, replacing any earlier
     * one.
     */
    private fun setLocationTypeAsMap(location: Location) {
        val locationOrderMap = linkedMapOf<LocationType, VideoMeetingType>()
        location.type?.let {
            if (it.isNotEmpty()) {
                it.forEach {
                    when (it) {
                        "videoType" -> {
                            handleVideoType(location, locationOrderMap)
                        }

                        "address" -> {
                            handleAddressType(location, locationOrderMap)
                        }
                    }
                }
            }
        }
        appointmentOverviewState.update { it.copy(locationOrder = locationOrderMap) }
    }

    /**
     * Only the first video entry decides the meeting. If its link is empty, no video location is
     * added and no video fields are written. Otherwise its link, id and mapped type are stored.
     */
    private fun handleVideoType(
        location: Location,
        locationOrderMap: LinkedHashMap<LocationType, VideoMeetingType>,
    ) {
        val videoType = location.videoType
        if (videoType != null && videoType.isNotEmpty()) {
            val videoTypeData = videoType.firstOrNull() ?: return
            if (videoTypeData.link.isNotEmpty()) {
                locationOrderMap[LocationType.VIDEO_LOCATION] = setVideoType(videoTypeData.type)
                appointmentOverviewState.update {
                    it.copy(
                        videoMeetingUrl = videoTypeData.link, videoMeetingId = videoTypeData.id,
                        videoMeetingType = setVideoType(videoTypeData.type)
                    )
                }
                // This compares the exact lowercase "zoom". When there are exactly two entries,
                // the second entry's link is stored as the consumer's join link.
                if (videoTypeData.type == "zoom") {
                    if (location.videoType != null && location.videoType!!.size == 2) {
                        appointmentOverviewState.update {
                            it.copy(
                                consumerVideoMeetingUrl = location.videoType!![1].link
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks a physical location with NONE as its video type and stores the first address, or null
     * when there is none.
     */
    private fun handleAddressType(
        location: Location,
        locationOrderMap: LinkedHashMap<LocationType, VideoMeetingType>,
    ) {
        locationOrderMap[LocationType.PHYSICAL_LOCATION] = VideoMeetingType.NONE
        appointmentOverviewState.update {
            it.copy(
                physicalAddress = location.address?.firstOrNull()
            )
        }
    }

    /**
     * Matches case-insensitively, so Zoom and ZOOM both map to ZOOM, and google-meet and
     * GOOGLE_MEET both map to GOOGLE. Any other string gives NONE.
     */
    private fun setVideoType(type: String): VideoMeetingType {
        return when {
            type.lowercase(Locale.ROOT) == "zoom" -> VideoMeetingType.ZOOM
            type.lowercase(Locale.ROOT) == "google-meet" -> VideoMeetingType.GOOGLE
            type.uppercase(Locale.ROOT) == "GOOGLE_MEET" -> VideoMeetingType.GOOGLE
            type.lowercase(Locale.ROOT) == "teleport" -> VideoMeetingType.TELEPORT
            else -> VideoMeetingType.NONE
        }
    }

    /**
     * Formats the date and times through dateTimeHelper, then adds recurrence data. A blank parent
     * uses the event's own rRule. A non-blank parent loads the rule from the parent event and also
     * sets isRecurringEvent. A null parent matches neither branch, so no timing fields are
     * written.
     */
    internal suspend fun loadTimingDetails(
        currentEvent: Event,
        isEvent: Boolean
    ) {
        val displayDateTime =
            dateTimeHelper.getTimeData(currentEvent.startTime, currentEvent.endTime, isEvent)
        if (currentEvent.parent?.isBlank() == true) {
            val (rRule, displayRecurringInfo) = getRecurringDetails(currentEvent)
            appointmentOverviewState.update {
                it.copy(
                    startDateToDisplay = displayDateTime.date,
                    startTimeToDisplay = displayDateTime.startTime,
                    endTimeToDisplay = displayDateTime.endTime,
                    recurringInfoToDisplay = displayRecurringInfo,
                    rRule = rRule
                )
            }
        } else {
            currentEvent.parent?.let {
                val (rRule, displayRecurringInfo) = getRecurringDetailsWithParentId(
                    parentId = it,
                    currentEvent = currentEvent
                )
                appointmentOverviewState.update {
                    it.copy(
                        isRecurringEvent = rRule.isNotEmpty(),
                        startDateToDisplay = displayDateTime.date,
                        startTimeToDisplay = displayDateTime.startTime,
                        endTimeToDisplay = displayDateTime.endTime,
                        recurringInfoToDisplay = displayRecurringInfo,
                        rRule = rRule
                    )
                }
            }
        }
    }

    /**
     * Fetches the parent event; a missing parent or a null rule gives empty strings. The display
     * text uses this occurrence's start date rather than the parent's.
     */
    private suspend fun getRecurringDetailsWithParentId(
        parentId: String,
        currentEvent: Event
    ): RecurringData {
        val response = eventsRepository.getEventById(parentId)
        return response?.let { event ->
            if (event.rRule != null) {
                val selectedStartDate = EventWidgetHelper
                    .convertMilliSecondsToLocalDateTime(currentEvent.startTime).toLocalDate()
                RecurringData(
                    event.rRule!!,
                    RecurringHelperObject.getDisplayRuleInfo(event.rRule!!, selectedStartDate)
                )
            } else {
                RecurringData("", "")
            }
        } ?: RecurringData("", "")

    }

    /**
     * The loader is shown first. If anything throws, exceptionAfterEffects hides it and shows the
     * failure toast.
     */
    fun deleteEvent(isAllFutureAppointments: Boolean) {
        // The additionalInfo map is built when the launch starts, so it records the id of the
        // event held in state at that moment.
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                title = EventExceptionTitles.DeleteEventFailure,
                featureTag = "DeleteEvent",
                additionalInfo = mapOf(
                    "eventId" to uiState.value.eventModelState.id,
                    "allFutureAppointments" to isAllFutureAppointments.toString()
                ),
                exceptionAfterEffects = {
                    onEvent(AppointmentOverviewEvents.LoaderVisibilityChanged(Pair(false, "")))
                    onEvent(
                        AppointmentOverviewEvents.ToastVisibilityChanged(
                            Pair(
                                true,
                                commonStringRepository
                                    .getString(R.string.event_widget_toast_event_delete_fail)
                            )
                        )
                    )
                }
            )
        ) {
            onEvent(
                AppointmentOverviewEvents.LoaderVisibilityChanged(
                    Pair(
                        true,
                        commonStringRepository.getString(
                            R.string.event_widget_loader_delete_text
                        )
                    )
                )
            )
            // Reads the event from the current state, so loadEventDetailsForOverview or
            // EventModelStateChanged must have set it first.
            val event = uiState.value.eventModelState
            val eventType = event.type
            // Only these four types can be deleted. Any other type, including null, shows the
            // different-type toast without a repository call.
            val canDelete = when (eventType) {
                "EVENT", "OFFHOURS", "APPOINTMENT", "SESSION" -> true
                else -> false
            }
            if (canDelete) {
                // The second argument true is passed only when all future appointments are
                // requested.
                val isDeleted = if (!isAllFutureAppointments) {
                    eventsRepository.deleteEvent(event.id)
                } else {
                    eventsRepository.deleteEvent(event.id, true)
                }
                if (isDeleted) {
                    // For a series deletion, an occurrence that has a parent also triggers
                    // deleteEventByParentIdAndTime with this occurrence's start time. Events
                    // without a parent skip this step.
                    if (isAllFutureAppointments) {
                        event.parent?.run {
                            eventsRepository.deleteEventByParentIdAndTime(
                                parentId = this,
                                startTime = event.startTime
                            )
                        }
                    }
                    onEvent(AppointmentOverviewEvents.LoaderVisibilityChanged(Pair(false, "")))
                    // SESSION has no success toast here; it only hides the loader and closes the
                    // window.
                    when (eventType) {
                        "EVENT", "OFFHOURS" -> {
                            onEvent(
                                AppointmentOverviewEvents
                                    .ToastVisibilityChanged(
                                        Pair(
                                            true,
                                            commonStringRepository
                                                .getString(
                                                    R.string
                                                        .event_widget_toast_event_delete_successful
                                                )
                                        )
                                    )
                            )
                        }

                        "APPOINTMENT" -> {
                            onEvent(
                                AppointmentOverviewEvents
                                    .ToastVisibilityChanged(
                                        Pair(
                                            true,
                                            commonStringRepository
                                                .getString(
                                                    R.string
                                                        .event_widget_toast_appointment_delete_successful
                                                )
                                        )
                                    )
                            )
                        }
                    }
                    // Set only after a successful deletion, for every deletable type.
                    appointmentOverviewState
                        .update { it.copy(windowCloseState = true) }
                } else {
                    // A false result from the repository is handled like a thrown error: the
                    // loader is hidden, the failure toast is shown and the window stays open.
                    onEvent(AppointmentOverviewEvents.LoaderVisibilityChanged(Pair(false, "")))
                    onEvent(
                        AppointmentOverviewEvents.ToastVisibilityChanged(
                            Pair(
                                true,
                                commonStringRepository
                                    .getString(R.string.event_widget_toast_event_delete_fail)
                            )
                        )
                    )
                }
            } else {
                onEvent(AppointmentOverviewEvents.LoaderVisibilityChanged(Pair(false, "")))
                onEvent(
                    AppointmentOverviewEvents.ToastVisibilityChanged(
                        Pair(
                            true,
                            commonStringRepository
                                .getString(R.string.event_widget_toast_different_type_event)
                        )
                    )
                )
            }
        }
    }

    /**
     * Builds the share text from the current state and returns it as a string. Date and time come
     * from the event start; am and pm are upper-cased, and the two are joined with a bullet. The
     * time-zone name, host name, title, company name and upper-cased booking id then fill the
     * confirmation string. When a video URL exists, a join sentence is appended after a space.
     */
    fun getShareAppointmentDetails() = run {
        val eventDetails = uiState.value.eventModelState
        val localChosenDateTime = EventWidgetHelper
            .convertMilliSecondsToLocalDateTime(eventDetails.startTime)
        val date = localChosenDateTime.format(getDateTimeFormatter_EdMMMYYYY())
        val time = localChosenDateTime.format(getTimeFormatter_HMMA())
            .replace("am", "AM")
            .replace("pm", "PM")
        val bookingInfo = "$date \u2022 $time"
        val timeZone = EventWidgetHelper.getTimeZoneDisplayName()
        val message = commonStringRepository
            .getString(
                R.string.event_widget_appointment_confirmed,
                bookingInfo,
                timeZone,
                uiState.value.host?.name.orEmpty(),
                uiState.value.eventTitle,
                uiState.value.companyName,
                uiState.value.bookingId.uppercase()
            )
        when {
            uiState.value.videoMeetingUrl.isNotEmpty() ->
                message + " " + commonStringRepository
                    .getString(R.string.event_widget_join_via_video, uiState.value.videoMeetingUrl)

            else -> message
        }
    }

    /**
     * Loads the company's full name into state; a null anywhere along the chain stores an empty
     * string. getShareAppointmentDetails reads this value, so the name only appears in share text
     * once this call has finished.
     */
    fun getCompanyName() {
        viewModelScope.launch(exceptionHandler) {
            val companyName = contactRepository.fetchCompanyInfo()?.company?.fullName?.toString().orEmpty()
            appointmentOverviewState.update {
                it.copy(
                    companyName = companyName
                )
            }
        }
    }

    /**
     * Always sets the primary clip. A toast is posted only on SDK 32 and below, and only when
     * ignoreToast is false, because from Android 13 the system shows its own copy confirmation.
     */
    fun copyToClipboard(
        copyText: String,
        toastContent: String,
        ignoreToast: Boolean = false
    ) {
        val clip: ClipData = ClipData.newPlainText("Copied Text", copyText)
        clipboardManager.setPrimaryClip(clip)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2
            && ignoreToast.not()
        ) { // Build.VERSION_CODES.S_V2 is of SDK 32
            onEvent(
                AppointmentOverviewEvents
                    .ToastVisibilityChanged(Pair(first = true, second = toastContent))
            )
        }
    }

    /**
     * A contact whose id equals hostId returns true at once. Non-staff contacts on non-event
     * overviews return false.
     */
    fun isNecessaryContactDetailsAvailableForContactCard(selectedContact: EssentialContactInfo): Boolean {
        return if (hostId == selectedContact.id) {
            true
        } else if (!selectedContact.isStaff && !appointmentOverviewState.value.isEvent) {
            false
        } else {
            selectedContact.allPhoneNumbers.isEmpty() && selectedContact.allEmails.isEmpty()
        }
    }

    /**
     * Reads the current remote config snapshot on each call and does not observe later changes.
     */
    fun shouldShowMultipleGuest() = remoteConfigManager.state.value.showMultipleGuestForEvents

    /**
     * EVENT and APPOINTMENT have their own analytics names. Every other type, including SESSION
     * and OFFHOURS, uses the third name.
     */
    fun trackHistoryAnalytics() {
        val event = when (appointmentOverviewState.value.eventType) {
            "EVENT" -> "aptwdgt_evnthistory_open"
            "APPOINTMENT" -> "aptwdgt_srvchistory_open"
            else -> "aptwdgt_clshistory_open"
        }
        trackGoogleAnalytics(event)
    }

    /**
     * All analytics from this screen are sent with the Event_Overview component.
     */
    fun trackGoogleAnalytics(event: String) {
        AnalyticsHelper.trackEvent(
            analyticsEvent = AnalyticsEvent(
                event = event,
                component = "Event_Overview"
            )
        )
    }
}
