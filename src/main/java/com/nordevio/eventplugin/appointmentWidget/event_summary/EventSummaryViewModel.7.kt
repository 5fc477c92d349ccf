/*
 * Holds the state of an event summary screen in one private MutableStateFlow of EventState and
 * changes it only through copy-based getAndUpdate calls. UI input enters through onEvent, which
 * mostly writes one field per event type and starts creation when asked. createEvent and editEvent
 * validate, show a loader, build an Event, attach location data in saveLocationMap, and then hand
 * off to createEventAfterChecks or editEventAfterChecks. Those call EventsRepository and turn its
 * Success, Conflict or Error result into button, status and toast state. updateCalendarSetting
 * separately saves the off-hours and double-booking view settings through
 * CalendarSettingRepository. The isCreateOrEditClicked flag, once set by a create or edit, makes
 * onEvent drop later title text-field events.
 */
package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation.CreateButtonState
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.schedulingengine.api.data.CreateEventResult
import com.nordevio.schedulingengine.api.jdo.CalendarResponse
import com.nordevio.schedulingengine.enums.ByPassBookingType
import com.nordevio.schedulingengine.models.Event
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import com.nordevio.schedulingengine.repository.EventsRepository
import com.nordevio.schedulingengine.utils.SEPreferences
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.launch

class EventSummaryViewModel : ViewModel() {

    /**
     * Log tag for this class, taken from the runtime class's simple name.
     */
    val TAG = this::class.java.simpleName
    /**
     * Set by createEvent after validation passes and by editEvent before it validates; editEvent
     * clears it again only when validation fails. While true, onEvent ignores TITLE text-field
     * events.
     */
    private var isCreateOrEditClicked = false
    private val eventsRepository: EventsRepository = EventPluginSDK.getEventsRepository()
    val calendarSettingRepository: CalendarSettingRepository = EventPluginSDK.getCalendarSettingRepository()
    private val commonStringRepository = CommonStringRepository()
    /**
     * Final catch for coroutines in updateCalendarSetting, which joins it with its ExceptionInfo
     * context; it only logs the throwable.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(TAG, "Coroutine failed", throwable)
    }

    /**
     * Single source of screen state. Every handler replaces it with a copy, so collectors see a
     * new value on each change.
     */
    private val eventSummaryState = MutableStateFlow(value = EventState())
    /**
     * Starts with all four expandable sections collapsed (false), keyed by enum constant names.
     */
    val calendarSettingsState = CalendarSettingsState(
        mapOf(
            SummaryExpandabilityIds.CALENDAR_SETTING_ID.name to false,
            WeeklyExpandabilityIds.REPEAT_METADATA_ID.name to false,
            WeeklyExpandabilityIds.CONTACT_METADATA_ID.name to false,
            WeeklyExpandabilityIds.EVENT_METADATA_ID.name to false
        )
    )

    fun updateCalendarSetting(offHoursBooking: Boolean?, doubleBooking: Boolean?) {
        // Both flags are stored as strings, so a null flag is recorded as "null".
        val bindings = mapOf("offHoursBooking" to offHoursBooking.toString(), "doubleBooking" to doubleBooking.toString())
        val context = ExceptionInfo(EventExceptionTitles.CalendarSettingUpdateFailed, "EventSummaryUpdateCalendarSetting", bindings)
        viewModelScope.launch(exceptionHandler + context) {
            // Shows the loader with an empty title before the save. The matching hide at the end
            // runs only if saveCalendarSetting returns normally.
            eventSummaryState.getAndUpdate { it.copy(loaderInfo = DisplayInfo(true, "")) }
            // Uses the account id preference if set, otherwise the merchant of the stored calendar
            // setting. Both can be null.
            val accountId = EventPluginPreferences.accountId ?: EventPluginSDK.calendarSettingDataStore?.merchant
            val calendarId = EventPluginSDK.calendarSettingDataStore?.id
            // Rebuilds the whole calendar payload from the stored data store. Only viewSetting
            // takes the new off-hours and double-booking values; the calendar setting and metadata
            // are carried over through EventWidgetHelper.
            val response = CalendarResponse(
                id = calendarId,
                brand = EventPluginPreferences.brand,
                userId = SEPreferences.userId,
                merchant = accountId,
                calendarOwnerId = SEPreferences.userId,
                metaCreated = "ACCOUNT",
                metaPrivacy = "PRIVATE",
                calendarSetting = EventWidgetHelper.getCalendarSetting(EventPluginSDK.calendarSettingDataStore?.calendarSetting),
                viewSetting = EventWidgetHelper.getViewSetting(offHoursBooking, doubleBooking, EventPluginSDK.calendarSettingDataStore?.viewSetting),
                metaData = EventWidgetHelper.getMetaData(EventPluginSDK.calendarSettingDataStore?.metaData)
            )
            // True only when the account id differs from the fixed excluded id and the contact
            // access type is OWNER or ADMIN. For example, an ADMIN on any other account gives
            // true, and a non-owner, non-admin gives false.
            val isSendingAllowedInVA = EventPluginPreferences.accountId != "SEN42" && (ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.ADMIN)
            calendarSettingRepository.saveCalendarSetting(calendarSettingResponse = response, isSendingAllowedInVA = isSendingAllowedInVA)
            eventSummaryState.getAndUpdate { it.copy(loaderInfo = DisplayInfo(false, "")) }
        }
    }

    private suspend fun createEventAfterChecks(
        event: Event,
        isConflictRequest: Boolean,
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ) {
        // Disables the create button so a repeated tap can't start a second request while this one
        // is in flight.
        eventSummaryState.getAndUpdate { it.copy(createButton = eventSummaryState.value.createButton.copy(isClickable = false)) }
        // A recurring event is one with a non-empty rRule. Null and "" both count as single
        // events.
        val isRecurringEvent = event.rRule.isNullOrEmpty().not()
        val result = eventsRepository.createEvent(
            event = event,
            isRecurringEvent = isRecurringEvent,
            isOffHours = !EventPluginSDK.offHours,
            isDoubleBooking = EventPluginSDK.doubleBooking,
            isConflictRequest = isConflictRequest,
            byPassBookingType = byPassBooking
        )
        // Exactly one branch runs per result. Conflict goes to handleConflictType with the
        // server's details. Error reuses onEvent's toast handler instead of writing the state
        // directly.
        when (result) {
            is CreateEventResult.Success -> {
                // On success createEventStatus becomes true and a success toast is queued. The
                // button stays disabled here, but the step after the when re-enables it.
                eventSummaryState.getAndUpdate {
                    it.copy(
                        createButton = eventSummaryState.value.createButton.copy(isClickable = false),
                        createEventStatus = true,
                        toastMessageInfo = DisplayInfo(
                            showComponent = true,
                            displayMessage = commonStringRepository.getString(R.string.event_widget_toast_event_create_successful)
                        )
                    )
                }
            }

            is CreateEventResult.Conflict -> handleConflictType(result.conflictType, result.details)
            is CreateEventResult.Error -> onEvent(EventSummaryEvent.ToastMessageVisibilityChanged(DisplayInfo(true, commonStringRepository.getString(R.string.event_widget_toast_event_create_fail))))
        }
        // Runs after every result branch: the button is clickable again and the loader hidden. For
        // example, a Success ends with isClickable true and createEventStatus true.
        eventSummaryState.getAndUpdate {
            it.copy(
                createButton = eventSummaryState.value.createButton.copy(isClickable = true),
                loaderInfo = DisplayInfo(false, "")
            )
        }
    }

    /**
     * Does nothing, and leaves isCreateOrEditClicked untouched, unless both validateEvent and
     * validRecurringEvent pass.
     */
    fun createEvent(isConflictRequest: Boolean = false, byPassBooking: ByPassBookingType = ByPassBookingType.NONE) {
        if (validateEvent() && validRecurringEvent()) {
            isCreateOrEditClicked = true
            val bindings = hashMapOf<String, Any?>("isConflictRequest" to isConflictRequest.toString())
            // The callback gets a failure message. It hides the loader and shows an error toast,
            // using "Event Creation failed." when the message is empty.
            val context = ExceptionInfo(EventExceptionTitles.EventCreationFailed, "EventCreationAtApp", bindings = bindings, logType = LogType.CrashlyticsFabricSentry) { exception ->
                eventSummaryState.getAndUpdate {
                    it.copy(
                        loaderInfo = it.loaderInfo.copy(showLoader = false, loadingTitle = ""),
                        toastMessageInfo = DisplayInfo(
                            showComponent = true,
                            displayMessage = commonStringRepository.getString(
                                R.string.event_widget_toast_exception_at_event_creation,
                                exception.ifEmpty { "Event Creation failed." })
                        )
                    )
                }
            }
            // The ExceptionInfo element is the launch context, so failures inside this coroutine
            // are reported through it.
            viewModelScope.launch(context = context) {
                val loadingInfo = commonStringRepository.getString(R.string.event_widget_loader_event_creation_text)
                // The loader with its creation title is shown inside the coroutine, so it appears
                // after launch rather than before createEvent returns.
                eventSummaryState.getAndUpdate { it.copy(loaderInfo = it.loaderInfo.copy(showLoader = true, loadingTitle = loadingInfo)) }
                // The payload is built from the current state before location handling.
                // saveLocationMap then changes this same Event object.
                val event = constructEventPayload(isConflictRequest = isConflictRequest)
                Log.i(TAG, "before saveLocationMap")
                saveLocationMap(event = event)
                Log.i(TAG, "after saveLocationMap")
                // Checked after saveLocationMap: with neither a video link nor a physical
                // location, the event is sent with no location at all.
                if (eventSummaryState.value.providerVideoLocationLink == null && eventSummaryState.value.physicalLocationLink.isEmpty()) {
                    event.location = null
                }
                createEventAfterChecks(event, isConflictRequest, byPassBooking)
                // Hides the loader again after the create flow returns, also on the Conflict path,
                // where createEventAfterChecks does not show a toast.
                eventSummaryState.getAndUpdate { it.copy(loaderInfo = it.loaderInfo.copy(showLoader = false, loadingTitle = "")) }
            }
        }
    }

    fun onEvent(event: EventSummaryEvent) {
        // This is to ensure any async logic / operations does not override this input
        if (event is AppointmentWidgetTextFieldEvent && event.type == AppointmentWidgetTextFieldType.TITLE && isCreateOrEditClicked) return

        when (event) {
            is EventSummaryEvent.CreateButtonVisibilityChanged -> {
                // Most branches below are single-field copies of the event's value into
                // EventState. Only the branches with extra logic carry comments.
                eventSummaryState.getAndUpdate { it.copy(createEditEventCTASection = event.visibility) }
            }

            is EventSummaryEvent.CreateEvent -> {
                // Dispatches to createEvent, so the same validation gate applies to UI-triggered
                // creation.
                createEvent(event.isConflictRequest, event.byPassBooking)
            }

            is EventSummaryEvent.DetailsNestedEditButtonVisibilityChanged -> {
                eventSummaryState.getAndUpdate { it.copy(detailsNestedEditButtonSection = event.visibility) }
            }

            is EventSummaryEvent.PickDateFragmentVisibilityStatusChanged -> {
                eventSummaryState.getAndUpdate { it.copy(showPickDateFragment = event.visibility) }
            }

            is EventSummaryEvent.PickTimeFragmentVisibilityStatusChanged -> {
                eventSummaryState.getAndUpdate { it.copy(showPickTimeFragment = event.visibility) }
            }

            is EventSummaryEvent.ErrorHandler -> {
                eventSummaryState.getAndUpdate { it.copy(onErrorTextInfo = event.errorTextInfo) }
            }

            is EventSummaryEvent.ExpandabilityChanged -> {
                eventSummaryState.getAndUpdate {
                    // Copies the map before changing it, so the previous state's map is untouched
                    // and the new state compares unequal. LinkedHashMap keeps the existing key
                    // order.
                    val map = LinkedHashMap(it.expandabilityMap)
                    map[event.id] = event.isCurrentlyExpanded
                    it.copy(expandabilityMap = map)
                }
            }

            is EventSummaryEvent.ToastMessageVisibilityChanged -> {
                eventSummaryState.getAndUpdate { it.copy(toastMessageInfo = event.displayInfo) }
            }

            is EventSummaryEvent.TriggerConfirmationPageEvent -> {
                eventSummaryState.getAndUpdate { it.copy(showSuccessVA = event.showSuccessVA) }
            }

            is EventSummaryEvent.UserProvidedInputs -> {
                eventSummaryState.getAndUpdate { it.copy(userProvidedInputs = event.userProvidedInputs) }
            }

            is EventSummaryEvent.AppointmentLocationUpdate -> {
                // An empty video list is stored as null, which create and edit read as "no video
                // location".
                eventSummaryState.getAndUpdate {
                    it.copy(
                        providerVideoLocationLink = event.providerVideos.takeIf { it.isNotEmpty() },
                        physicalLocationLink = event.physicalLocationId
                    )
                }
            }

            is EventSummaryEvent.PhoneNumberInputUpdate -> {
                eventSummaryState.getAndUpdate { it.copy(appointmentToPhoneNumber = event.appointmentToPhoneNumber) }
            }

            is EventSummaryEvent.ContactListInfoUpdate -> {
                eventSummaryState.getAndUpdate { it.copy(enteredNumberContactList = event.contactList) }
            }

            is EventSummaryEvent.UpdateCreateButtonState -> {
                // Replaces the whole create button state. Any new value also makes the button
                // clickable again.
                eventSummaryState.getAndUpdate {
                    it.copy(
                        createButton = CreateButtonState(
                            createEventStatus = event.newValue,
                            isClickable = true
                        )
                    )
                }
            }

            is EventSummaryEvent.UpdateEditButtonState -> {
                // Builds a fresh UpdateButtonState from only the status, so any other
                // update-button fields go back to their defaults.
                eventSummaryState.getAndUpdate { it.copy(updateButton = UpdateButtonState(updateEventStatus = event.newValue)) }
            }

            is EventSummaryEvent.UpdateEventStatus -> {
                eventSummaryState.getAndUpdate { it.copy(updateEventStatus = event.newValue) }
            }

            is EventSummaryEvent.ViewExpandRegionVisibilityChanged -> {
                // When the region is hidden, the write just made is discarded and the whole state
                // is reset to a fresh EventState.
                eventSummaryState.getAndUpdate { it.copy(viewExpandRegionSection = event.visibility) }
                if (!event.visibility) {
                    eventSummaryState.value = EventState()
                }
            }

            is EventSummaryEvent.TextFieldErrorState -> {
                eventSummaryState.getAndUpdate { it.copy(textFieldErrorState = event.errorState) }
            }

            is EventSummaryEvent.AmPmSelected -> {
                // These three selections are applied inside a launched coroutine rather than
                // inline, so they land after onEvent returns.
                scope.launch { eventSummaryState.getAndUpdate { it.copy(amPmSelected = event.amPm) } }
            }

            is EventSummaryEvent.DurationSelected -> {
                scope.launch { eventSummaryState.getAndUpdate { it.copy(durationSelected = event.duration) } }
            }

            is EventSummaryEvent.TileItemSelected -> {
                scope.launch { eventSummaryState.getAndUpdate { it.copy(tileItemSelected = event.slot) } }
            }

            is EventSummaryEvent.UpdateUserInitiateState -> {
                eventSummaryState.getAndUpdate { it.copy(updateUserInitiateState = event.newValue) }
            }

            is EventSummaryEvent.UpdateCTAState -> {
                // Changes only clickability and keeps the current update status.
                eventSummaryState.getAndUpdate { it.copy(updateButton = it.updateButton.copy(isClickable = event.newValue)) }
            }

            is EventSummaryEvent.ConflictTypeChanged -> {
                eventSummaryState.getAndUpdate { it.copy(eventConflictType = event.eventConflictType) }
            }

            is EventSummaryEvent.UpdateEditRecurringEventState -> {
                eventSummaryState.getAndUpdate { it.copy(isEditRecurringEvent = event.editRecurringEvent) }
            }

            is EventSummaryEvent.DisplayDialog -> {
                // Any dialog request first hides the loader, so a dialog never sits under a
                // spinner.
                eventSummaryState.getAndUpdate { it.copy(loaderInfo = it.loaderInfo.copy(showLoader = false, loadingTitle = "")) }
                when (event.type) {
                    // None clears the end-repeat, end-RRule and invalid-RRule flags.
                    // showSingleEditOrAllFutureDialog is not cleared here.
                    DialogType.None -> eventSummaryState.getAndUpdate { it.copy(showEndRepeatDialog = false, showEndRRuleDialog = false, showInvalidRRuleDialog = false) }
                    DialogType.InvalidRRule -> eventSummaryState.getAndUpdate { it.copy(showInvalidRRuleDialog = true) }
                    DialogType.EndRepeat -> eventSummaryState.getAndUpdate { it.copy(showEndRepeatDialog = true) }
                    DialogType.EndRRule -> eventSummaryState.getAndUpdate { it.copy(showEndRRuleDialog = true) }
                    DialogType.SingleEditOrAllFuture -> eventSummaryState.getAndUpdate { it.copy(showSingleEditOrAllFutureDialog = true) }
                }
            }

            is EventSummaryEvent.UpdateConflictAPIRequestCounter -> {
                // Adds a signed delta to the counter. For example, count 2 with update 1 gives 3,
                // and update -1 gives 1.
                eventSummaryState.getAndUpdate { it.copy(conflictAPIRequestCount = it.conflictAPIRequestCount + event.update) }
            }

            is EventSummaryEvent.UpdateShowEditError -> {
                eventSummaryState.getAndUpdate { it.copy(showEditError = event.status) }
            }

            is EventSummaryEvent.UpdateShowCreateError -> {
                eventSummaryState.getAndUpdate { it.copy(showCreateError = event.status) }
            }

            is EventSummaryEvent.UpdateFieldErrorContent -> {
                eventSummaryState.getAndUpdate { it.copy(textFieldErrorContent = event.textFieldErrorContent) }
            }

            is EventSummaryEvent.ShowDCDialogEvent -> {
                eventSummaryState.getAndUpdate { it.copy(showDCDialog = event.showDCDialog) }
            }

            is EventSummaryEvent.SuspendedDialogEvent -> {
                eventSummaryState.getAndUpdate { it.copy(showSuspendedDialog = event.showSuspendedDialog) }
            }

            is EventSummaryEvent.PrePayConfirmationDialogEvent -> {
                eventSummaryState.getAndUpdate { it.copy(showPrePayConfirmDialog = event.showPrePayConfirmDialog) }
            }

            is EventSummaryEvent.ValidationErrorsEvent -> {
                eventSummaryState.getAndUpdate { it.copy(validationErrors = event.errors) }
            }

            is EventSummaryEvent.UpdateSingleEventTimeCrossEvent -> {
                eventSummaryState.getAndUpdate { it.copy(noCrossBookingSingleEventFailed = event.value) }
            }

            else -> Unit
        }
    }

    /**
     * Edit counterpart of createEventAfterChecks: it also disables the button, calls the
     * repository, maps the result and re-enables the button.
     */
    private suspend fun editEventAfterChecks(
        event: Event,
        parentId: String,
        isAllFutureAppointments: Boolean,
        isConflictRequest: Boolean,
        byPassBooking: ByPassBookingType = ByPassBookingType.NONE
    ) {
        // Resets the update status to false and disables the button before the call, so a stale
        // success from an earlier edit doesn't remain set.
        eventSummaryState.getAndUpdate {
            it.copy(
                updateButton = it.updateButton.copy(
                    updateEventStatus = false,
                    isClickable = false
                )
            )
        }
        // previousRRule falls back to "" when the parent has none. isSingleEvent is the inverse of
        // isAllFutureAppointments, so true means only this occurrence is changed.
        when (
            val result = eventsRepository.updateEvent(
                event = event,
                parentIdAndSequenceId = parentId,
                isRecurringEvent = event.rRule.isNullOrEmpty().not(),
                previousRRule = eventSummaryState.value.eventModelState.parentRRule ?: "",
                isSingleEvent = isAllFutureAppointments.not(),
                isConflictRequest = isConflictRequest,
                byPassBookingType = byPassBooking
            )
        ) {
            is CreateEventResult.Success -> {
                // Success sets updateEventStatus true and a success toast. Clickability is
                // restored by the shared step after the when.
                eventSummaryState.getAndUpdate {
                    it.copy(
                        updateButton = it.updateButton.copy(
                            updateEventStatus = true
                        ),
                        toastMessageInfo = DisplayInfo(
                            showComponent = true,
                            displayMessage = commonStringRepository.getString(R.string.event_widget_toast_event_modify_successful)
                        )
                    )
                }
            }

            is CreateEventResult.Conflict -> handleConflictType(result.conflictType, result.details)
            is CreateEventResult.Error -> {
                // Unlike the create path, Error writes the failure toast directly instead of going
                // through onEvent.
                eventSummaryState.getAndUpdate {
                    it.copy(
                        toastMessageInfo = DisplayInfo(showComponent = true, displayMessage = commonStringRepository.getString(R.string.event_widget_toast_event_modify_fail))
                    )
                }
            }
        }
        // Re-enables the update button after every result. The loader is not hidden in this
        // method.
        eventSummaryState.getAndUpdate {
            it.copy(
                updateButton = it.updateButton.copy(
                    isClickable = true
                )
            )
        }
    }

    /**
     * The title lock is taken before validation and released on failure, so a rejected edit does
     * not block further title input.
     */
    fun editEvent(isAllFutureAppointments: Boolean, isConflictRequest: Boolean = false, byPassBooking: ByPassBookingType = ByPassBookingType.NONE) {
        // Set before validation, and cleared again when validation fails and no request is sent.
        isCreateOrEditClicked = true
        if (validateEvent() && validRecurringEvent()) {
            val text = commonStringRepository.getString(R.string.event_widget_loader_event_update_text)
            // Unlike createEvent, the loader appears synchronously, before the coroutine starts.
            eventSummaryState.getAndUpdate { it.copy(loaderInfo = DisplayInfo(true, text)) }
            val bindings = mapOf("isConflictRequest" to isConflictRequest.toString())
            // Reports failures with the modification title. The callback hides the loader and
            // toasts the message, or "Event Edit failed." if it is empty.
            val context = ExceptionInfo(EventExceptionTitles.EventModificationFailed, "EventUpdate", bindings = bindings) { exception ->
                eventSummaryState.getAndUpdate {
                    it.copy(
                        loaderInfo = DisplayInfo(false, ""),
                        toastMessageInfo = DisplayInfo(
                            showComponent = true,
                            displayMessage = commonStringRepository.getString(
                                R.string.event_widget_toast_exception_at_event_modification,
                                exception.ifEmpty { "Event Edit failed." })
                        )
                    )
                }
            }
            viewModelScope.launch(context = context) {
                // The snapshot is taken before the payload is built; parentId comes from it and
                // falls back to "" when the model has no parent.
                val state = eventSummaryState.value
                val event = constructEventPayload(isConflictRequest = isConflictRequest)
                val parentId = state.eventModelState.parent ?: ""
                saveLocationMap(event = event)
                Log.i(TAG, "after saveLocationMap")
                // Same rule as in createEvent: the location is cleared only when there is neither
                // a video link nor a physical location.
                if (eventSummaryState.value.providerVideoLocationLink == null && eventSummaryState.value.physicalLocationLink.isEmpty()) {
                    event.location = null
                }
                editEventAfterChecks(event, parentId, isAllFutureAppointments, isConflictRequest, byPassBooking)
            }
        } else {
            isCreateOrEditClicked = false
        }
    }

    /**
     * Applies the stored location choices to the outgoing event. It must run before the
     * location-clearing check in createEvent and editEvent, which reads the same state fields.
     */
    private suspend fun saveLocationMap(event: Event) {
        Log.i(TAG, "inside saveLocationMap")
        val providerVideoLocationLink = eventSummaryState.value.providerVideoLocationLink

        // Only runs when a non-empty video list was stored. It passes the video URL, which may be
        // null, with the literal keys "id" and "name" to updateMetaData.
        providerVideoLocationLink?.let { location ->
            Log.i(TAG, "inside providerVideoLocationLink")
            eventsRepository.updateMetaData(location.data?.url, "id", "name")
        }

        val physicalLocationLink = eventSummaryState.value.physicalLocationLink
        // A non-empty physical location replaces whatever location constructEventPayload set. An
        // empty string leaves the event's location as it was.
        if (physicalLocationLink.isNotEmpty()) {
            event.location = physicalLocationLink
        }
    }
}
