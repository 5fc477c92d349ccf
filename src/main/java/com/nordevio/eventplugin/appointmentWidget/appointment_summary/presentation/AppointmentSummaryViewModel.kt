/*
 * Keeps the whole summary form in one MutableStateFlow of AppointmentState. UI events change it
 * through onEvent, and repository loads change it from coroutines launched in viewModelScope, each
 * with the shared exception handler plus its own ExceptionInfo. loadAppointmentDetails should run
 * first: it sets the edit, clone and recurring flags and the loaded Event that later loads, change
 * checks and payloads compare against. Saving runs validate, builds an Event from the state, sends
 * it to EventsRepository and lets handleResult turn the outcome into a toast, a close flag or a
 * dialog on dialogEvents. A conflict dialog's continue comes back through handleConflictBooking,
 * which repeats the save with the stored conflict dates as exception dates.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.EventWidgetConfig
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.appointment_summary.domain.validator.EventValidator
import com.nordevio.eventplugin.appointmentWidget.appointment_summary.domain.validator.ValidationResult
import com.nordevio.eventplugin.appointmentWidget.commons.AppointmentSharedViewModel
import com.nordevio.eventplugin.appointmentWidget.commons.usecases.GateAppointmentNotesUseCase
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.model.DialogState
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.commonUtil.enums.DialogType
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.eventplugin.commonUtil.util.DateTimeHelper
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.commonUtil.util.Helper
import com.nordevio.eventplugin.commonUtil.util.WorkingHoursHelper
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.recurring_module.presentation.utilities.updateRRuleAsPerDateChange
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.enums.ActionType
import com.nordevio.schedulingengine.enums.BookingConflictType
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.videomeeting.data.api.repo.IVideoIntegrationRepository
import com.nordevio.videomeeting.data.api.repo.IVideoMeetingRepository
import com.nordevio.videomeeting.enums.VideoMeetingType
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

private const val seatMaxLimit = 50

/**
 * State and actions of the appointment summary (create, edit or clone an appointment or a class
 * session). Built only by AppointmentViewModelFactory.
 */
class AppointmentSummaryViewModel(
    private val contactRepository: IContactRepository,
    private val meetingTypeRepository: SchedulingCommonsRepository,
    private val videoIntegrationRepository: IVideoIntegrationRepository,
    private val repository: EventsRepository,
    private val videoMeetingRepository: IVideoMeetingRepository,
    private val calendarSettingsRepository: CalendarSettingRepository,
    private val workingHoursHelper: WorkingHoursHelper,
    private val workingHoursRepository: IWorkingHoursRepository,
    private val repository2: CommonStringRepository,
    private val dateHelper: DateTimeHelper,
    private val sharedViewModel: AppointmentSharedViewModel,
    private val eventValidator: EventValidator,
    private val helper: Helper,
    private val gateAppointmentNotesUseCase: GateAppointmentNotesUseCase,
    eventWidgetConfig: EventWidgetConfig,
    commonsDatastore: CommonsDatastore,
) : ViewModel() {
    /**
     * Tag handed to ExceptionHelper when exceptionHandler is built below; Kotlin initialises
     * properties in declaration order, so this one must stay above that field.
     */
    private val TAG = "APPOINTMENT_SUMMARY_VM"

    /**
     * Set by loadAppointmentDetails. It decides whether the payload copies id, creator, update
     * time and location from the loaded event, and whether the loaded cost wins over the service
     * price. It also decides whether handleConflictBooking retries an edit or a create.
     */
    private var isEdit = false

    /**
     * Set only by loadAppointmentDetails and read only through isClone(); nothing in this class
     * acts on it.
     */
    private var isClone = false

    /**
     * True once a loaded event has a rule or updateRRule yields a non-blank rule; only a later
     * load of an event without a rule clears it. It is passed to the validator and makes
     * editAppointment set the payload's parent.
     */
    private var isRecurring = false

    /**
     * True when updateRRule received the old rule again for an appointment loaded with a rule, so
     * the stored rule differs only because it was moved to the new start date; isRuleChanged then
     * reports no change.
     */
    private var isRRuleChangedAfterDateChange = false

    /**
     * Starts with a disabled create button, the video-location switch from the widget config and
     * the notes gate, which is evaluated once at construction.
     */
    private val appointmentState = MutableStateFlow(
        AppointmentState(
            createButton = CreateButtonState(repository2.getString(R.string.event_widget_common_create_text), false),
            isVideoLocationEnabled = eventWidgetConfig.isVideoLocationEnabled,
            isNotesGatedAsPro = gateAppointmentNotesUseCase.execute(),
        )
    )

    val uiState: StateFlow<AppointmentState> = appointmentState.asStateFlow()

    /**
     * Dialog requests are one-shot events, not state. With no replay, an emission made while
     * nobody collects is dropped; the one extra buffer slot lets tryEmit from non-suspending code
     * hand a dialog to a collector that is still busy.
     */
    private val _dialogEvents = MutableSharedFlow<DialogState>(extraBufferCapacity = 1)

    val dialogEvents = _dialogEvents.asSharedFlow()

    /**
     * Added to every launch in this class together with an ExceptionInfo that names the failure
     * and, for saves, a callback that shows the error toast.
     */
    private val exceptionHandler = ExceptionHelper.createSentryExceptionHandler(TAG)

    /**
     * Runs for the view model's whole life. Each pro-state emission overwrites isFreeUser and
     * isFreeTrial, so an IsFreeUser event holds only until the next emission.
     */
    init {
        viewModelScope.launch {
            GetProStateFlow(commonsDatastore.getDatastoreInstance()).collect { proState ->
                appointmentState.update { it.copy(isFreeUser = proState.showGetProLabel, isFreeTrial = proState.isFreeTrial) }
            }
        }
    }

    fun getState(): StateFlow<AppointmentState> = uiState

    fun isEdit(): Boolean = isEdit

    fun isClone(): Boolean = isClone

    fun isRecurring(): Boolean = isRecurring

    /**
     * Each event is one atomic copy of the state. Start and duration changes go through withTimes
     * so the end, dates and display times stay in step. A null buffer becomes 0 and a null
     * consumer link becomes an empty string.
     */
    fun onEvent(event: AppointmentWidgetEvents) {
        when (event) {
            is AppointmentWidgetEvents.VideoMeetingLinkShimmerToggle -> appointmentState.update { it.copy(showShimmer = event.toggleValue) }
            is AppointmentWidgetEvents.VideoMeetingLinkChanged -> appointmentState.update { it.copy(providerLocationLink = event.location) }
            is AppointmentWidgetEvents.ConsumerMeetingLinkChanged -> appointmentState.update { it.copy(consumerLocationLink = event.location.orEmpty()) }
            is AppointmentWidgetEvents.VideoMeetingIdChanged -> appointmentState.update { it.copy(videoLocationId = event.meetingId) }
            is AppointmentWidgetEvents.VideoMeetingTypeChanged -> appointmentState.update { it.copy(currentMeetingType = event.videoMeetingType) }
            is AppointmentWidgetEvents.ParticipantsChanged -> appointmentState.update { it.copy(guestList = event.eventConsumers) }
            is AppointmentWidgetEvents.NewEventIdCreated -> appointmentState.update { it.copy(newEventId = event.eventID) }
            is AppointmentWidgetEvents.UpdatedActionTypeRrule -> appointmentState.update { it.copy(editActionType = getActionType(event.rRule)) }
            is AppointmentWidgetEvents.UpdateServiceCurrency -> appointmentState.update { it.copy(currencyType = event.currencyType) }
            is AppointmentWidgetEvents.StartDateChanged -> appointmentState.update { it.withTimes(event.startDateTime, it.serviceDuration) }
            is AppointmentWidgetEvents.ServiceDurationChanged -> appointmentState.update { it.withTimes(it.startDateTime, event.duration) }
            is AppointmentWidgetEvents.OldServiceDurationChanged -> appointmentState.update { it.copy(oldDuration = event.duration) }
            is AppointmentWidgetEvents.BufferTime -> appointmentState.update { it.copy(serviceBufferTime = event.buffer ?: 0) }
            is AppointmentWidgetEvents.ServiceNameChanged -> appointmentState.update { it.copy(serviceName = event.eventName) }
            is AppointmentWidgetEvents.ServiceNotesFocusChanged -> appointmentState.update { it.copy(serviceNotesFocus = event.isFocused) }
            is AppointmentWidgetEvents.ServiceNotesChanged -> appointmentState.update { it.copy(serviceNotes = event.eventNotes) }
            is AppointmentWidgetEvents.ServiceSeatsFocusChanged -> appointmentState.update { it.copy(serviceSeatFocus = event.isFocused) }
            is AppointmentWidgetEvents.ServiceSeatsChanged -> appointmentState.update { it.copy(serviceSeats = event.seats) }
            is AppointmentWidgetEvents.ServiceCostChanged -> appointmentState.update { it.copy(serviceCost = event.cost) }
            is AppointmentWidgetEvents.ServiceCostFocusChanged -> appointmentState.update { it.copy(serviceCostFocus = event.isFocused) }
            is AppointmentWidgetEvents.ServiceIdChanged -> appointmentState.update { it.copy(serviceId = event.id) }
            is AppointmentWidgetEvents.ServiceLabelChanged -> appointmentState.update { it.copy(serviceLabel = event.serviceLabel) }
            is AppointmentWidgetEvents.ServiceEndRepeatTextChanged -> appointmentState.update { it.copy(endRepeatDisplayText = event.displayText) }
            is AppointmentWidgetEvents.ServiceTypeChanged -> appointmentState.update { it.copy(scheduleType = event.scheduleType) }
            is AppointmentWidgetEvents.ServiceColorChanged -> appointmentState.update { it.copy(serviceColor = event.color) }
            is AppointmentWidgetEvents.ServiceOldRule -> appointmentState.update { it.copy(oldRecurringRule = event.rRule) }
            // The first host set is kept as the old host, so a host change can be told on edit.
            is AppointmentWidgetEvents.HostChanged -> appointmentState.update { it.copy(host = event.contact, oldHost = it.oldHost ?: event.contact) }
            is AppointmentWidgetEvents.LoaderVisibilityChanged -> appointmentState.update { it.copy(loaderVisibility = event.displayInfo) }
            is AppointmentWidgetEvents.ToastMessageVisibilityChanged -> appointmentState.update { it.copy(showToastState = event.displayInfo) }
            is AppointmentWidgetEvents.IsFreeUser -> appointmentState.update { it.copy(isFreeUser = event.isFreeUser) }
            is AppointmentWidgetEvents.CurrencyListChanged -> appointmentState.update { it.copy(currencyList = event.currencyList) }
            is AppointmentWidgetEvents.CreateButtonStateChanged -> appointmentState.update { it.copy(createButton = it.createButton.copy(isEnabled = event.isEnabled)) }
            is AppointmentWidgetEvents.CreateButtonTextChanged -> appointmentState.update { it.copy(createButton = it.createButton.copy(text = event.buttonText)) }
            is AppointmentWidgetEvents.CustomRepeatRuleChange -> appointmentState.update { it.copy(isCustomRepeatRule = event.isCustom) }
            is AppointmentWidgetEvents.WindowCloseStateChanged -> appointmentState.update { it.copy(windowCloseState = event.isClosed) }
        }
    }

    /**
     * The end follows the start by the service duration.
     */
    private fun AppointmentState.withTimes(start: LocalDateTime, duration: Int): AppointmentState {
        // For example, a start of 23:30 with 60 minutes gives an end of 00:30, so endDate is the
        // next day while startDate is not.
        val end = start.plusMinutes(duration.toLong())
        return copy(
            serviceDuration = duration,
            startDateTime = start, endDateTime = end,
            startDate = start.toLocalDate(), endDate = end.toLocalDate(),
            startTime = start.toLocalTime(), endTime = end.toLocalTime(),
            startTimeDisplayParts = dateHelper.getTimeStringFromTime(start.toLocalTime()),
            endTimeDisplayParts = dateHelper.getTimeStringFromTime(end.toLocalTime()),
        )
    }

    /**
     * Adding a rule to a plain event gives EVENT_TO_RECURRING, and removing one gives
     * RECURRING_TO_EVENT. Swapping one rule for another, or having no rule on either side, gives
     * null. It reads oldRecurringRule, so ServiceOldRule must have been sent first.
     */
    private fun getActionType(rRule: String?): ActionType? {
        val oldRule = appointmentState.value.oldRecurringRule
        return when {
            oldRule.isBlank() && !rRule.isNullOrBlank() -> ActionType.EVENT_TO_RECURRING
            oldRule.isNotBlank() && rRule.isNullOrEmpty() -> ActionType.RECURRING_TO_EVENT
            else -> null
        }
    }

    fun sendAnalytics(category: String, eventAction: String) {
        AnalyticsHelper.trackEvent(AnalyticsEvent(component = category, event = eventAction))
    }

    /**
     * The date is taken at midnight so the date-time formatter can also serve for a date alone.
     */
    fun getDateStringFromDate(date: LocalDate): String = dateHelper.getDateStringFromDate(date.atStartOfDay())

    fun getMeetingUrl(): String = appointmentState.value.providerLocationLink.orEmpty()

    /**
     * A null eventJdo still sets both flags but keeps the previous event and isRecurring. Call
     * this before loadServiceDetails, whose choice of cost reads isEdit.
     */
    fun loadAppointmentDetails(eventJdo: Event?, isClone: Boolean, isEdit: Boolean) {
        this.isEdit = isEdit
        this.isClone = isClone
        if (eventJdo != null) {
            isRecurring = !eventJdo.rRule.isNullOrEmpty()
            appointmentState.update { it.copy(appointmentModelState = eventJdo) }
        }
    }

    /**
     * A service that isn't found changes nothing. The name is filled only while still empty, so a
     * name loaded or typed earlier is kept. Cost goes through BigDecimal, so 25.50 shows as "25.5"
     * and 100.0 as "100"; a null cost becomes "0".
     */
    fun loadServiceDetails(providerId: String, serviceId: String) {
        viewModelScope.launch(exceptionHandler + ExceptionInfo(EventExceptionTitles.FetchMeetingTypeDetailsFailed, "LoadServiceDetails", mapOf("providerId" to providerId, "serviceId" to serviceId))) {
            val service = meetingTypeRepository.getSingleMeetingTypeById(serviceId) ?: return@launch
            appointmentState.update {
                it.copy(
                    serviceId = service.id,
                    serviceName = it.serviceName.ifEmpty { service.title.orEmpty() },
                    serviceColor = service.scheduleColours ?: meetingTypeRepository.getScheduleColours(service.colour.orEmpty()),
                    // An edited appointment keeps its own cost; a new one takes the service's.
                    serviceCost = (if (isEdit) it.appointmentModelState.cost else service.price)?.toBigDecimal()?.stripTrailingZeros()?.toPlainString() ?: "0",
                )
            }
        }
    }

    /**
     * Replaces the whole guest list with the fetched contacts, mapped to the essential contact
     * form.
     */
    fun fetchAndUpdateParticipants(contactIds: ArrayList<String>) {
        viewModelScope.launch(exceptionHandler + ExceptionInfo(EventExceptionTitles.FetchGuestDetailsFailed, "LoadDetailsForAppointmentSummary", mapOf("contactIds" to contactIds.toString()))) {
            val guests = contactRepository.getContactsByIds(contactIds).map { EssentialContactInfoMapper.mapToEssentialContactInfo(it) }
            appointmentState.update { it.copy(guestList = guests) }
        }
    }

    /**
     * Goes through onEvent, so the first host loaded is also kept as oldHost. A contact that is
     * not found leaves the host unchanged.
     */
    fun getHostContactFromRepository(id: String) {
        viewModelScope.launch(exceptionHandler + ExceptionInfo(EventExceptionTitles.FetchHostDetailsFailed, "LoadDetailsForAppointmentSummary", mapOf("providerId" to id))) {
            contactRepository.getSingleContactAfterCheck(id)?.let { onEvent(AppointmentWidgetEvents.HostChanged(EssentialContactInfoMapper.mapToEssentialContactInfo(it))) }
        }
    }

    /**
     * The helper hands back the working days through the callback, which replaces
     * providerWorkingDays whole.
     */
    fun getWorkingHoursForSelectedProvider(providerId: String) {
        viewModelScope.launch(exceptionHandler + ExceptionInfo(EventExceptionTitles.FetchWorkingHoursForProviderFailed, "LoadWorkingHoursForProvider", mapOf("providerId" to providerId))) {
            workingHoursHelper.getWorkingHours(workingHoursRepository, providerId) { workingDays ->
                appointmentState.update { it.copy(providerWorkingDays = workingDays) }
            }
        }
    }

    /**
     * Only refreshes the integration store; the state is updated by the collector started in
     * getActiveVideoMeetingIntegrations.
     */
    fun fetchActiveIntegrationInfo() {
        viewModelScope.launch(exceptionHandler + ExceptionInfo(EventExceptionTitles.RefreshActiveVideoMeetingIntegrationsFailed, "LoadActiveVideoMeetingIntegrations")) {
            videoIntegrationRepository.fetchActiveIntegratedMeetings()
        }
    }

    fun getActiveVideoMeetingIntegrations(providerId: String, serviceId: String) {
        viewModelScope.launch(exceptionHandler + ExceptionInfo(EventExceptionTitles.FetchActiveVideoMeetingIntegrationsFailed, "LoadActiveVideoMeetingIntegrations", mapOf("staffId" to providerId, "serviceId" to serviceId))) {
            // Keeps collecting for the scope's life, so every new store value recomputes the
            // offered integrations.
            videoIntegrationRepository.getVideoMeetingTypeStore().collectLatest { store ->
                // A meeting counts for this appointment when it is active and set up for its staff or service.
                val active = store.activeVideoMeetings.filter { it.isActive && (it.staffList.orEmpty().contains(providerId) || it.serviceList.orEmpty().contains(serviceId)) }
                // Meeting names that map to NONE are left out, so only known video types are
                // offered.
                appointmentState.update { it.copy(activeVideoIntegrations = active.map { meet -> VideoMeetingType.fromMeetingName(meet.name) }.filter { type -> type != VideoMeetingType.NONE }) }
            }
        }
    }

    /**
     * Clears the local link, id and type first, then the shared view model's pick, so both agree
     * there is no meeting.
     */
    fun removeAppointmentVideoMeet() {
        appointmentState.update {
            it.copy(providerLocationLink = null, consumerLocationLink = "", videoLocationId = null, currentMeetingType = VideoMeetingType.NONE)
        }
        sharedViewModel.removeSelectedVideoMeet()
    }

    /**
     * Hands the shown appointment (or the one just saved) back to the shared view model for the
     * screen the summary returns to.
     */
    fun updateSharedViewModelEventState() {
        // The shared appointment id is overwritten only after a save has set newEventId.
        val state = appointmentState.value
        sharedViewModel.eventJdo = state.appointmentModelState
        state.newEventId?.let { sharedViewModel.appointmentId = it }
    }

    /**
     * A rule picked for another date is moved along with the start date; a newly picked rule is
     * kept as given.
     */
    fun updateRRule(rRule: String, preSelectedDate: LocalDate) {
        // If the rule equals the old one, it was chosen for the earlier date, so it is moved from
        // preSelectedDate to the current start date and its parameters are reordered. Any other
        // rule is a fresh pick and is used as given.
        val state = appointmentState.value
        val updatedRule = if (state.oldRecurringRule == rRule) {
            // Set only when the loaded appointment already had a rule; a fresh pick below resets
            // it.
            if (!state.appointmentModelState.rRule.isNullOrEmpty()) isRRuleChangedAfterDateChange = true
            RecurringHelperObject.orderRuleParams(rRule.updateRRuleAsPerDateChange(preSelectedDate, state.startDate))
        } else {
            isRRuleChangedAfterDateChange = false
            rRule
        }
        // isRecurring is only ever turned on here; an empty rule leaves it as it was.
        if (updatedRule.isNotBlank()) isRecurring = true
        // An empty rule shows the "never" end text, since no end can be read from it.
        appointmentState.update {
            it.copy(
                recurringRule = updatedRule,
                editActionType = getActionType(updatedRule),
                recurringDisplayText = RecurringHelperObject.getDisplayRepeatStringFromRrule(updatedRule, it.startDate),
                endRepeatDisplayText = if (updatedRule.isEmpty()) repository2.getString(R.string.event_widget_end_of_repeat_never)
                    else RecurringHelperObject.getDisplayEndRepeatStringFromRrule(updatedRule, it.startDate),
            )
        }
    }

    /**
     * True only for a rule the user picked anew. A rule that differs only because the old one was
     * moved to a new date reports false.
     */
    fun isRuleChanged(): Boolean =
        appointmentState.value.oldRecurringRule != appointmentState.value.recurringRule && !isRRuleChangedAfterDateChange

    /**
     * True when a field that is saved differs from the appointment that was loaded.
     */
    fun isAppointmentStateChanged(): Boolean {
        // A stored start or end of 0 means the loaded event has no time, so the current value is
        // used and counts as unchanged.
        val state = appointmentState.value
        val model = state.appointmentModelState
        val zone = EventPluginSDK.getTimeZone()
        val oldStart = if (model.startTime == 0L) state.startDateTime else LocalDateTime.ofInstant(Instant.ofEpochMilli(model.startTime), zone)
        val oldEnd = if (model.endTime == 0L) state.endDateTime else LocalDateTime.ofInstant(Instant.ofEpochMilli(model.endTime), zone)
        // Old guests are the consumers plus the providers without the current host. For consumers
        // {a}, providers {h, s} and host h this gives {a, s}, which matches a guest list [s, a],
        // since the check below ignores order and duplicates.
        val oldGuests = model.consumer.orEmpty() + model.provider.orEmpty().minus(state.host?.id.orEmpty())
        val guests = state.guestList.map { it.id }.toSet()
        // Notes are compared trimmed, the label only when one is set, and the video link only from
        // the first video location entry.
        return oldStart != state.startDateTime || oldEnd != state.endDateTime ||
                !(oldGuests.containsAll(guests) && guests.containsAll(oldGuests)) ||
                state.oldHost?.id != state.host?.id ||
                state.oldRecurringRule != state.recurringRule ||
                model.notes.orEmpty().trim() != state.serviceNotes.text.trim() ||
                (state.serviceLabel != null && model.label.orEmpty() != state.serviceLabel.textValue) ||
                model.location?.videoType?.firstOrNull()?.link.orEmpty() != state.providerLocationLink.orEmpty()
    }

    /**
     * An edit carries over the loaded event's identity and location. A new event records the host
     * as its creator, or null when there is no host.
     */
    private fun constructAppointmentPayload(isConflictRequest: Boolean): Event {
        val state = appointmentState.value
        val model = state.appointmentModelState
        val event = Event()
        if (isEdit) {
            event.id = model.id
            event.createdBy = model.createdBy
            event.updatedTime = model.updatedTime
            event.location = model.location
        } else {
            event.createdBy = state.host?.id
        }
        // Providers are the host plus staff guests, and consumers are the other guests. Because
        // these are sets, a host also picked as a staff guest appears once.
        event.provider = HashSet<String>().apply {
            state.host?.let { add(it.id) }
            addAll(state.guestList.filter { it.isStaff }.map { it.id })
        }
        event.consumer = HashSet(state.guestList.filter { !it.isStaff }.map { it.id })
        event.service = hashSetOf(state.serviceId)
        // Any schedule type other than "CLASS" is sent as an appointment.
        event.type = if (state.scheduleType == "CLASS") "CLASS" else "APPOINTMENT"
        event.startDateTime = EventWidgetHelper.toZuluString(state.startDateTime)
        event.endDateTime = EventWidgetHelper.toZuluString(state.endDateTime)
        // Commas are stripped as grouping marks, so "1,250.50" becomes 1250.5. Text that still
        // does not parse becomes 0.0, just as non-numeric seats become 0 below.
        event.cost = state.serviceCost.replace(",", "").toDoubleOrNull() ?: 0.0
        event.maxSeats = state.serviceSeats.toIntOrNull() ?: 0
        event.notes = state.serviceNotes.text.trim()
        event.label = state.serviceLabel?.textValue
        event.title = state.serviceName
        event.timezone = EventPluginSDK.getTimeZone().id
        event.rRule = state.recurringRule
        // An edit keeps the event's recorded source and falls back to the app's name only when it
        // is missing.
        event.source = if (isEdit) (model.source ?: "Android App") else "Android App"
        // Exception dates go out only on a conflict retry, so the dates reported by the last
        // recurring conflict are skipped.
        if (isConflictRequest) event.exceptionDates = ArrayList(state.conflictDates)
        return event
    }

    /**
     * Shows the first rule that fails (a toast or a dialog) and tells whether the appointment may
     * be saved.
     */
    private fun validate(): Boolean =
        when (val result = eventValidator.validateEvent(appointmentState.value, isRecurring)) {
            ValidationResult.Valid -> true
            is ValidationResult.Error -> {
                // Field errors reach the screen as a toast through state, while dialog rules go
                // through dialogEvents below.
                onEvent(AppointmentWidgetEvents.ToastMessageVisibilityChanged(DisplayInfo(true, repository2.getString(result.messageResId))))
                false
            }
            is ValidationResult.ShowDialog -> {
                _dialogEvents.tryEmit(DialogState(dialogType = result.dialogType))
                false
            }
        }

    /**
     * Validation runs before anything is launched, so an invalid form starts no request and no
     * loader. A null bypass type is treated as NONE, and working hours are enforced unless
     * off-hours booking is on.
     */
    fun createAppointment(byPassBooking: ByPassBookingType? = ByPassBookingType.NONE, isConflictRequest: Boolean = false) {
        if (!validate()) return
        // Called with the error message if the coroutine throws. It hides the loader and shows the
        // message, or a fixed text when the message is empty.
        val info = ExceptionInfo(EventExceptionTitles.AppointmentCreationFailed, "AppointmentCreation", mapOf("isConflictRequest" to isConflictRequest.toString())) { message ->
            showResult(repository2.getString(R.string.event_widget_toast_exception_at_event_creation, message.ifEmpty { "Appointment Creation failed." }))
        }
        viewModelScope.launch(exceptionHandler + info) {
            onEvent(AppointmentWidgetEvents.LoaderVisibilityChanged(DisplayInfo(true, repository2.getString(R.string.event_widget_loader_event_creation_text))))
            val event = constructAppointmentPayload(isConflictRequest)
            val result = repository.createEvent(
                event = event,
                isRecurring = !event.rRule.isNullOrEmpty(),
                isWorkingHours = !EventPluginSDK.getOffHours(),
                isDoubleBooking = EventPluginSDK.getDoubleBooking(),
                isConflictRequest = isConflictRequest,
                byPassBooking = byPassBooking ?: ByPassBookingType.NONE
            )
            handleResult(result, R.string.event_widget_toast_event_create_successful, R.string.event_widget_toast_event_create_fail)
        }
    }

    fun editAppointment(isForFuturePlan: Boolean, bypassBookingType: ByPassBookingType = ByPassBookingType.NONE, isConflictRequest: Boolean = false) {
        if (!validate()) return
        // The future-events choice is stored so that a conflict retry through
        // handleConflictBooking repeats it.
        appointmentState.update { it.copy(isAllFutureAppointmentSelected = isForFuturePlan) }
        val info = ExceptionInfo(EventExceptionTitles.AppointmentModificationFailed, "AppointmentUpdate", mapOf("isConflictRequest" to isConflictRequest.toString())) { message ->
            showResult(repository2.getString(R.string.event_widget_toast_exception_at_event_modification, message.ifEmpty { "Appointment Edit failed." }))
        }
        viewModelScope.launch(exceptionHandler + info) {
            onEvent(AppointmentWidgetEvents.LoaderVisibilityChanged(DisplayInfo(true, repository2.getString(R.string.event_widget_loader_event_update_text))))
            val state = appointmentState.value
            val event = constructAppointmentPayload(isConflictRequest)
            val parentId = state.appointmentModelState.parent.orEmpty()
            // The parent is set on the payload only for a recurring appointment, though parentId
            // is always passed to the repository.
            if (isRecurring) event.parent = parentId
            // isUpdateAll needs both a rule in the payload and the future-events choice.
            val result = repository.editEvent(
                event = event,
                isRecurring = !event.rRule.isNullOrEmpty(),
                isUpdateAll = !event.rRule.isNullOrEmpty() && isForFuturePlan,
                isWorkingHours = !EventPluginSDK.getOffHours(),
                isDoubleBooking = EventPluginSDK.getDoubleBooking(),
                parentId = parentId,
                editActionType = state.editActionType?.name,
                isConflictRequest = isConflictRequest,
                isCrucialInfoChanged = isCrucialDataChanged(),
                byPassBooking = bypassBookingType
            )
            handleResult(result, R.string.event_widget_toast_event_update_successful, R.string.event_widget_toast_event_update_fail)
        }
    }

    /**
     * Like isAppointmentStateChanged, but limited to times, rule and host; stored times of 0 count
     * as unchanged.
     */
    private fun isCrucialDataChanged(): Boolean {
        val state = appointmentState.value
        val model = state.appointmentModelState
        val zone = EventPluginSDK.getTimeZone()
        return (model.startTime != 0L && LocalDateTime.ofInstant(Instant.ofEpochMilli(model.startTime), zone) != state.startDateTime) ||
                (model.endTime != 0L && LocalDateTime.ofInstant(Instant.ofEpochMilli(model.endTime), zone) != state.endDateTime) ||
                state.oldRecurringRule != state.recurringRule || state.oldHost?.id != state.host?.id
    }

    private fun showResult(message: String) {
        appointmentState.update { it.copy(loaderVisibility = DisplayInfo(), showToastState = DisplayInfo(true, message)) }
    }

    /**
     * A saved appointment closes the screen; a conflict asks the user through its dialog.
     */
    private fun handleResult(result: CreateEventResult, successMessage: Int, failureMessage: Int) {
        when (result) {
            is CreateEventResult.Success -> appointmentState.update {
                // The saved event becomes the loaded model, and the window is marked to close.
                it.copy(newEventId = result.event.id, appointmentModelState = result.event, windowCloseState = true,
                    showToastState = DisplayInfo(true, repository2.getString(successMessage)))
            }
            is CreateEventResult.Conflict -> {
                if (result.conflictType == BookingConflictType.RECURRING) {
                    // Only a recurring conflict stores its dates, which a later
                    // handleConflictBooking sends as exception dates.
                    appointmentState.update { it.copy(conflictDates = workingHoursHelper.convertDateStringIntoLocalDates(result.details.orEmpty())) }
                }
                // Conflict types with no matching dialog type show nothing.
                DialogType.fromConflictType(result.conflictType)?.let { _dialogEvents.tryEmit(DialogState(dialogType = it)) }
            }
            is CreateEventResult.Error -> appointmentState.update { it.copy(showToastState = DisplayInfo(true, repository2.getString(failureMessage))) }
        }
        // Runs after every branch, so the loader is hidden once any result arrives.
        appointmentState.update { it.copy(loaderVisibility = DisplayInfo()) }
    }

    /**
     * "Continue" on a recurring conflict saves again without the conflicting dates.
     */
    fun handleConflictBooking() {
        // Repeats the last save as a conflict request, with the same create or edit path and
        // future-events choice.
        sendAnalytics("Appointment_Summary", "appwdgt_repdoublbook_continue")
        if (isEdit) editAppointment(appointmentState.value.isAllFutureAppointmentSelected, isConflictRequest = true)
        else createAppointment(isConflictRequest = true)
    }

    /**
     * Edits with the user's choice between this occurrence and all future ones.
     */
    fun editRecurringAppointment(shouldEditAllFutureAppointments: Boolean) {
        sendAnalytics("Appointment_Booking", "UPDATE_RECURRING_FUTURE_EVENT")
        editAppointment(shouldEditAllFutureAppointments)
    }

    /**
     * Switches off-hours or double booking on in the calendar's settings (null leaves one as it is).
     */
    fun updateCalendarSetting(offHourBooking: Boolean?, doubleBooking: Boolean?, previousScreen: String, eventName: String) {
        sendAnalytics(previousScreen, eventName)
        viewModelScope.launch(exceptionHandler + ExceptionInfo(EventExceptionTitles.CalendarSettingUpdateFailed, "AppointmentSummaryUpdateCalendarSetting")) {
            // Shows a loader with no text while the setting is saved.
            onEvent(AppointmentWidgetEvents.LoaderVisibilityChanged(DisplayInfo(true, "")))
            val store = EventPluginSDK.getCalendarSettingDataStore()
            // A missing settings store leaves id null and takes the merchant only from the
            // preferences. The view setting merges the two switches into the stored one.
            val response = CalendarResponse(
                id = store?.id,
                brand = EventPluginPreferences.brand,
                merchant = EventPluginPreferences.accountId ?: store?.merchant,
                createdBy = SEPreferences.userId,
                calendarSetting = EventWidgetHelper.getCalendarSetting(store?.calendarSetting),
                viewSetting = EventWidgetHelper.getViewSetting(offHourBooking, doubleBooking, store?.viewSetting),
                metaData = EventWidgetHelper.getMetaData(store?.metaData)
            )
            calendarSettingsRepository.saveCalendarSetting(calendarSettingRequest = response)
            onEvent(AppointmentWidgetEvents.LoaderVisibilityChanged(DisplayInfo()))
        }
    }
}
