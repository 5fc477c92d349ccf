package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.androiddesignsystem.models.CommonSnackbarData
import com.nordevio.calendarplugin.R
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.calendar.domain.use_case.FetchLatestEventOrTimeOffResult
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.AccountInfo
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.EventNavigationDestination
import com.nordevio.calendarplugin.utils.captureMessageForCalendar
import com.nordevio.calendarplugin.utils.StringRepository
import com.nordevio.calendarview.utils.EventType
import com.nordevio.network.observer.NetworkObserver
import com.nordevio.schedulingengine.externalcalendar.data.ExternalCalendarRepository
import io.sentry.SentryLevel
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDateTime

class CalendarViewModel(
    private val remoteConfigManager: IFirebaseRemoteConfigManager,
    private val externalCalendarRepository: ExternalCalendarRepository,
    private val calendarViewCases: CalendarViewCases,
    private val calendarSharedStateManager: CalendarSharedStateManager,
    val stringRepository: StringRepository,
    private val networkObserver: NetworkObserver
) : ViewModel(), CalendarSharedStateManager by calendarSharedStateManager {

    private val coroutineExceptionHandler: CoroutineExceptionHandler

    private val accountInfo: StateFlow<AccountInfo> = calendarSharedStateManager.accountInfo
    private val _circularLoaderState = MutableStateFlow(false)
    private val _snackbarState = MutableStateFlow(CommonSnackbarData())
    /**
     * replay = 1 keeps the last destination, so a collector that subscribes after the emit still
     * gets it, and a returning collector gets it again.
     */
    private val _navigationEvent = MutableSharedFlow<EventNavigationDestination>(replay = 1)
    private var refreshAppointmentJob: Job? = null
    private val _offlineSyncWorkerStatus: Flow<List<WorkInfo>> = calendarSharedStateManager.offlineSyncWorkerStatus
    private val _isIncomeStatsVisible = MutableLiveData(false)

    init {
        coroutineExceptionHandler = instantiateCoroutineExceptionHandler()
    }

    fun fetchExternalCalendarFlowForUserId() {
        viewModelScope.launch(coroutineExceptionHandler) {
            val userId = getLoggedInUserId()
            // Without a logged-in user nothing is collected.
            userId?.let { id ->
                val externalCalendarsFl = externalCalendarRepository.getExternalCalendarsFlow(id)
                // Keeps collecting while the scope lives; postValue allows posting from a
                // background thread.
                externalCalendarsFl.collectLatest(externalCalendars::postValue)
            }
        }
    }

    fun getDateTimeInZulu(dateTime: LocalDateTime)=calendarViewCases.getDateTimeInZuluCase.invoke(dateTime)

    /**
     * StateFlow drops equal values, so a call within the same millisecond does not re-emit.
     */
    val updateTimelineFlow = MutableStateFlow(System.currentTimeMillis())

    fun setCurrentTimeForTimeline() {
        updateTimelineFlow.value = System.currentTimeMillis()
    }

    fun setIncomeStatsVisibility(isVisible: Boolean) {
        _isIncomeStatsVisible.value = isVisible
    }

    private fun logSyncIconVisibilityStatus(syncInfo: SyncInfo) {
        SentryHelper.addBreadcrumbWithCategory(
            "fetchCallFailed : ${syncInfo.isFetchCallFailed}  workRequestFailed : ${syncInfo.offlineSyncFailed}  socketConnected :  ${syncInfo.isSocketConnected}"
        )

        if (remoteConfigManager.state.value.areCalendarSyncLogsEnabled) {
            SentryHelper.captureMessageForCalendar(
                "CalendarView: Cloud sync indicator shown",
                "calendar_view"
            )
        }
    }

    fun sendAnalytics(event: String, component: String = "calendar") {
        AnalyticsHelper.trackEvent(AnalyticsEvent(eventName = event, component = component))
    }

    val canUseExternalCalendar: Boolean
        get() {
            val info = accountInfo.value
            // Allowed when pro features are off, or the account is premium or has hasMMSUPlan set.
            return !info.areProFeaturesEnabled || info.isPremium || info.hasMMSUPlan
        }

    fun fetchAndOpenEvent(eventId: String, eventType: EventType) {
        // Repeated taps are dropped while a fetch is running; once the job finishes or is
        // cancelled, a new call starts again.
        if(refreshAppointmentJob?.isActive == true) {
            //prevent multiple calls to fetch and open event
            return
        }
        refreshAppointmentJob = viewModelScope.launch {
            val offlineSyncFrom = _offlineSyncWorkerStatus.map { mapOfflineSyncStatus(it) }
            // Only the first emitted worker list is read; a flow that completes without emitting
            // gives null, which counts as no sync in progress.
            val isOfflineSyncInProgress = offlineSyncFrom.firstOrNull() == true
            val syncInfo = syncInfoStatus.value
            val isFetchCallFailed = syncInfo.shouldShowSyncIcon
            val isInternetConnected = networkObserver.isInternetConnected().value
            //show local data immediately if no internet
            if (isInternetConnected.not() || (!isOfflineSyncInProgress && !isFetchCallFailed)) {
                navigateToOverview(eventId, eventType)
            } else {
                _circularLoaderState.update { true }
                fetchAndOpenEventBasedOnResult(eventId, eventType)
            }
        }

    }

    fun cancelFetchAndOpenEvent(){
        // The loader is cleared here because cancelling the job skips the reset at the end of
        // fetchAndOpenEventBasedOnResult.
        _circularLoaderState.update { false }
        refreshAppointmentJob?.cancel()
    }

    private suspend fun fetchAndOpenEventBasedOnResult(eventId: String, eventType: EventType) {
        when (calendarViewCases.fetchLatestEventOrTimeOffCase.invoke(eventId, eventType)) {
            FetchLatestEventOrTimeOffResult.Deleted -> showSnackBarError(R.string.calendar_event_was_deleted)
            FetchLatestEventOrTimeOffResult.Failure -> {
                showSnackBarError(R.string.calendar_event_update_failed_toast)
            }

            FetchLatestEventOrTimeOffResult.Success -> {
                navigateToOverview(eventId, eventType)
            }

            FetchLatestEventOrTimeOffResult.Timeout -> showSnackBarError(R.string.calendar_event_timeout_toast)
        }
        // Runs after every result, including Deleted, Failure and Timeout, so the loader never
        // stays on after a completed fetch.
        _circularLoaderState.update { false }
    }

    private fun showSnackBarError(stringRes: Int) {
        // The whole snackbar state is replaced; hideSnackBar restores the default data.
        _snackbarState.update {
            CommonSnackbarData(
                isVisible = true,
                message = stringRepository.getString(stringRes),
                icon = com.nordevio.androiddesignsystem.R.drawable.ic_error
            )
        }
    }

    fun hideSnackBar() {
        _snackbarState.update { CommonSnackbarData() }
    }

    private fun navigateToOverview(id: String, eventType: EventType) {
        // All-schedule view opens the event as the logged-in user; otherwise as the selected
        // provider.
        val userId = if (isAllScheduleSelected) {
            getLoggedInUserId()
        } else {
            selectedProvider
        }
        // With no user id there is no navigation, only a warning breadcrumb and a log line.
        if (userId.isNullOrEmpty()) {
            SentryHelper.addBreadcrumbWithCategory(
                "CalendarView: moveToEventOverView: userId is null",
                level = SentryLevel.WARNING,
                iconEnum = SentryHelper.IconEnum.WARNING
            )
            SentryLogcatAdapter.e(javaClass.simpleName, "moveToEventOverView: userId is null")
            return
        }

        // TIMEOFF and DAYOFF both go to the time off overview; every other type goes to the event
        // overview.
        val navTarget = if (eventType == EventType.TIMEOFF || eventType == EventType.DAYOFF) {
            EventNavigationDestination.TimeOffOverview(
                eventId = id,
                userId = userId
            )
        } else {
            EventNavigationDestination.EventOverview(
                eventId = id,
                userId = userId
            )
        }
        navigateToTarget(navTarget)
    }

    private fun navigateToTarget(target: EventNavigationDestination) {
        // emit suspends, so it runs in its own coroutine to let non-suspending callers navigate.
        viewModelScope.launch {
            _navigationEvent.emit(target)
        }
    }

    fun shouldHideCalendarPlus(): Boolean {
        return remoteConfigManager.state.value.hideCalendarPlusIcon
    }


}
