/*
 * Loads one time-off entry by id and exposes it as a StateFlow of overview state, plus a
 * SharedFlow of toast messages. loadTimeOffDetails fetches the entry, stores its title and whether
 * it may be deleted, formats its dates, and takes its recurrence text either from its parent entry
 * or from itself. Last, it looks up the host contact. Every state change goes through onEvent or a
 * direct _state.update, so updates stay atomic copies of one immutable state. deleteTimeOff acts
 * on the entry stored by a previous loadTimeOffDetails.
 */
package com.nordevio.eventplugin.timeOff

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import com.nordevio.eventplugin.commonUtil.domain.DisplayInfo
import com.nordevio.eventplugin.commonUtil.util.getDateFromMillis
import com.nordevio.eventplugin.commonUtil.util.getLocalDateTimeFromMillis
import com.nordevio.eventplugin.commonUtil.util.Util
import com.nordevio.eventplugin.common_repository.CommonStringRepository
import com.nordevio.recurring_module.presentation.utilities.RecurringHelperObject
import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class TimeOffOverviewViewModel @Inject constructor(
    private val contactRepository: IContactRepository,
    private val iTimeOffExceptionRepository: ITimeOffExceptionsRepository,
    private val commonStringRepository: CommonStringRepository
) : ViewModel() {

    private val _state = MutableStateFlow(TimeOffOverviewState())
    internal val state = _state.asStateFlow()

    /**
     * Read once when the ViewModel is built, so a later change to the SDK time zone is not seen by
     * this instance. Dates, times and repository lookups all use this zone.
     */
    private val timeZone = EventPluginSDK.getTimeZone()
    private val eventPluginHelper = Util()

    /**
     * Created with no replay, so a toast emitted while nothing is collecting is not delivered
     * later.
     */
    private val _showToast = MutableSharedFlow<DisplayInfo>()
    val showToast = _showToast.asSharedFlow()


    /**
     * Each state case copies a single field into the current state. The toast case launches a
     * coroutine because emitting to a SharedFlow suspends and this method does not.
     */
    fun onEvent(event: TimeOffOverviewEvents) {
        when (event) {
            is TimeOffOverviewEvents.StartDateTimeChanged -> {
                _state.update { it.copy(dateTimeToDisplay = event.dateTime) }
            }

            is TimeOffOverviewEvents.DisplayRRuleChanged -> {
                _state.update { it.copy(rRuleToDisplay = event.rRule) }
            }

            is TimeOffOverviewEvents.TimeOffIdChanged -> {
                _state.update { it.copy(timeOffId = event.id) }
            }

            is TimeOffOverviewEvents.HostChanged -> {
                _state.update { it.copy(host = event.contact) }
            }

            is TimeOffOverviewEvents.ToastVisibilityChanged -> {
                viewModelScope.launch {
                    _showToast.emit(event.toastPair)
                }
            }

            is TimeOffOverviewEvents.LoaderVisibilityChanged -> {
                _state.update { it.copy(loaderVisibility = event.needToShowLoader) }
            }

            is TimeOffOverviewEvents.WindowCloseState -> {
                _state.update { it.copy(windowCloseState = event.isClosed) }
            }
        }
    }

    /**
     * The id is stored before the fetch, so it is kept even when the fetch throws or returns null.
     * In that case the coroutine ends early and every other field keeps its previous value.
     */
    fun loadTimeOffDetails(exceptionId: String) {
        viewModelScope.launch {

            onEvent(TimeOffOverviewEvents.TimeOffIdChanged(exceptionId))

            val timeOff = runCatching {
                iTimeOffExceptionRepository.getTimeOffById(exceptionId, timeZone)
            }.getOrNull() ?: return@launch

            val isDeletable = isTimeOffDeletable(timeOff)
            _state.update {
                it.copy(
                    defineTimeOffState = timeOff,
                    title = timeOff.description,
                    ableToDeleteTimeOff = isDeletable
                )
            }

            updateTimeOffDates(timeOff)

            // A non-empty parent id marks this entry as one occurrence of a series. The repeat
            // rule is then read from the parent, and this entry's own recurring field is ignored.
            if (timeOff.parentExceptionId.isNotEmpty()) {
                loadParentException(timeOff.parentExceptionId)
            } else {
                handleRecurringState(timeOff)
            }

            // Runs after the dates and recurrence are set, so those appear even while the contact
            // lookup is still suspended.
            loadContactInfo(timeOff.userId)
        }
    }


    /**
     * Shows the loader, then deletes the stored entry by id. On success it emits a toast and asks
     * the window to close. On failure it clears both the closing flag and the loader without a
     * toast.
     */
    fun deleteTimeOff() {
        viewModelScope.launch {

            onEvent(TimeOffOverviewEvents.LoaderVisibilityChanged(true))
            if (_state.value.defineTimeOffState.id.isEmpty()) return@launch

            val result = runCatching {
                iTimeOffExceptionRepository.deleteExceptionById(listOf(_state.value.defineTimeOffState.id))
            }

            if (result.isSuccess) {
                onEvent(
                    TimeOffOverviewEvents.ToastVisibilityChanged(
                        DisplayInfo(
                            true,
                            commonStringRepository.getString(R.string.event_widget_toast_time_off_delete_successful)
                        )
                    )
                )
                onEvent(TimeOffOverviewEvents.WindowCloseState(true))
            }

            if (result.isFailure) {
                _state.update {
                    it.copy(
                        windowCloseState = false,
                        loaderVisibility = false,
                    )
                }
            }
        }

    }

    // Only receptionists and staff may delete a time off, and never their own.
    private fun isTimeOffDeletable(timeOff: ExceptionResponse): Boolean {
        val isHost = timeOff.userId == EventPluginPreferences.userId
        val isAdmin = ContactAppPreferences.accessType == AccessType.RECEPTIONIST
                || ContactAppPreferences.accessType == AccessType.STAFF
        return if (isHost) false else isAdmin
    }

    private suspend fun loadContactInfo(userId: String) {
        // Only the first emission is used. If the flow completes empty or emits null, the host
        // stays unchanged.
        contactRepository.getContactByIdFlow(userId).firstOrNull()?.let { contact ->
            onEvent(
                TimeOffOverviewEvents.HostChanged(
                    EssentialContactInfoMapper.mapToEssentialContactInfo(
                        contact
                    )
                )
            )
        }
    }

    private fun updateTimeOffDates(timeOff: ExceptionResponse) {
        // MM needs two digits, while a single d accepts a one- or two-digit day.
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-d")
        // All-day entries use the stored date strings with no zone conversion; the stored end date
        // is exclusive, so the last day shown is the one before it. Timed entries convert millis
        // into the SDK time zone.
        val timeInfo = if (timeOff.allDay) {
            val startDate = LocalDate.parse(timeOff.startsAtDate, formatter)
            // For example, an entry stored as starting on day 4 and ending on day 6 is shown as
            // days 4 through 5.
            val endDate = LocalDate.parse(timeOff.endsAtDate, formatter).minusDays(1)
            eventPluginHelper.buildDateStringForTimeOff(startDate, endDate)
        } else {
            eventPluginHelper.buildDateTimeStringForTimeOff(
                timeOff.startsAt.getLocalDateTimeFromMillis(timeZone),
                timeOff.endsAt.getLocalDateTimeFromMillis(timeZone)
            )
        }
        onEvent(TimeOffOverviewEvents.StartDateTimeChanged(timeInfo))
    }

    private fun getRRuleInOrder(rrule: String): String {
        // Removes every "RRULE:" occurrence, not only a leading one, before the helper reorders
        // the rule's parameters.
        return RecurringHelperObject.orderRuleParams(rrule.replace("RRULE:", ""))
    }

    private fun handleRecurringState(timeOff: ExceptionResponse) {
        // A blank recurring string yields an empty display text. That empty text is still sent, so
        // it replaces any rule shown before.
        val rRule = timeOff.recurring.takeIf { it.isNotBlank() }
            ?.let { getRRuleInOrder(it) }

        val rruleDisplay = rRule?.let {
            RecurringHelperObject.getDisplayRuleInfo(
                it,
                timeOff.startTimeInMilli.getDateFromMillis(timeZone)
            )
        } ?: ""
        onEvent(TimeOffOverviewEvents.DisplayRRuleChanged(rruleDisplay))
    }

    /**
     * If the parent fetch throws or returns null, nothing is updated: the rule text stays as it
     * was and parentExceptionId is not set.
     */
    private suspend fun loadParentException(parentExceptionId: String) {
        val parentEvent = runCatching {
            iTimeOffExceptionRepository.getTimeOffById(parentExceptionId, timeZone)
        }.getOrNull()
        parentEvent?.let {
            val rRuleDisplay = it.recurring.takeIf { rrule -> rrule.isNotBlank() }
                ?.let { rrule ->
                    RecurringHelperObject.getDisplayRuleInfo(
                        getRRuleInOrder(rrule),
                        it.startTimeInMilli.getDateFromMillis(timeZone)
                    )
                } ?: ""

            // Inside update, it is the current state, which shadows the outer it. That is why the
            // parent's id is read through parentEvent rather than it.
            _state.update {
                it.copy(
                    rRuleToDisplay = rRuleDisplay,
                    parentExceptionId = parentEvent.id
                )
            }
        }
    }

}
