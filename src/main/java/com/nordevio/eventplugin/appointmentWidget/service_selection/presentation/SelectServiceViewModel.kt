/*
 * Backs a screen for picking a service or a class. It watches the stored meeting-type order, turns
 * it into a live list of schedules, maps each one to a display item, and keeps a single state
 * holding the full list, a query-filtered list, a loader flag and an empty-list message. The init
 * block shows the loader and sets the type. fetchItems must then be called to start collecting,
 * and search re-filters whatever list is already held. getSchedule reads the latest raw schedules
 * from the shared flow.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import com.nordevio.eventplugin.commonUtil.loggers.EventExceptionTitles
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionHelper
import com.nordevio.eventplugin.commonUtil.loggers.ExceptionInfo
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.common_datastore.MeetingTypeOrderStore
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.util.SCPreferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SelectServiceViewModel(
    private val schedulingRepository: SchedulingCommonsRepository,
    private val contactRepository: IContactRepository,
    private val scheduleDisplayMapper: ScheduleDisplayMapper,
    private val noSchedulesMessageMapper: NoSchedulesMessageMapper,
    private val isService: Boolean,
    private val showAllServices: Boolean,
    private val providerId: String
) : ViewModel() {
    private val TAG = "SelectServiceVM"
    private val state = MutableStateFlow(SelectServiceState())
    internal val uiState: StateFlow<SelectServiceState> = state.asStateFlow()
    private val exceptionHandler =
        ExceptionHelper.createSentryExceptionHandler(TAG)
    /**
     * flatMapLatest drops the previous repository flow whenever the order store emits again.
     * stateIn with Lazily starts only on the first collection and begins at null, so getSchedule
     * returns null until fetchItems has started collecting and a list has arrived.
     */
    private val schedulesFlow = schedulingRepository.getMeetingOrderStore().flatMapLatest {
        getUpdatedSchedules(it)
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    init {
        state.update {
            it.copy(
                isLoaderVisible = true,
                scheduleType = if (isService) SelectServiceState.Type.SERVICE else SelectServiceState.Type.CLASS
            )
        }
    }

    private suspend fun getFirstContactName(providerId: String): String? {
        val contact = contactRepository.getContactByIdFromDb(providerId)
        return contact?.let {
            EssentialContactInfoMapper.mapToEssentialContactInfo(it)?.name
        }
    }

    /**
     * As a side effect, this records whether the stored service order is empty, which later
     * decides the empty-list message. For classes, the provider filter and the all-services check
     * are skipped.
     */
    private fun getUpdatedSchedules(meetingTypeOrderStore: MeetingTypeOrderStore): Flow<List<ScheduleType>> {
        if (isService) {
            state.update {
                it.copy(isAllServiceEmpty = meetingTypeOrderStore.serviceOrderList.isEmpty())
            }
            return when {
                shouldShowAllServices() -> {
                    // orEmpty turns a null list into an empty one, and filterNotNull drops null
                    // entries before any mapping.
                    schedulingRepository.getFlowOfServiceInOrder(meetingTypeOrderStore.serviceOrderList).map { it.orEmpty().filterNotNull() }
                }

                else -> {
                    // Only the services offered by this provider
                    schedulingRepository.getFlowOfServiceInOrder(meetingTypeOrderStore.serviceOrderList)
                        .map { it.orEmpty().filterNotNull() }
                        .map {
                            it.filter {
                                // Keeps a service only when its provider field contains
                                // providerId. A service whose provider is null is excluded.
                                it.provider?.contains(providerId) == true
                            }
                        }
                }
            }
        }
        return schedulingRepository.getFlowOfClassInOrder(meetingTypeOrderStore.classOrderList).map { it.orEmpty().filterNotNull() }
    }

    /**
     * Suspends for as long as schedulesFlow emits. The provider name is looked up once before
     * collection starts. collectLatest cancels work on an older list when a newer one arrives.
     */
    private suspend fun updateScheduleTypes() {
        val providerName = getFirstContactName(providerId)
        schedulesFlow.filterNotNull()
            .collectLatest {
                val schedulesList = it.map {
                    scheduleDisplayMapper.invoke(it)
                }
                // The filter reuses the query already in state, so a search typed before the data
                // arrived still applies. Matching is a case-insensitive substring test, and a null
                // query matches every title.
                state.update {
                    it.copy(
                        isLoaderVisible = false,
                        allSchedules = schedulesList,
                        filteredSchedules = schedulesList.filter { service ->
                            service.title.lowercase()
                                .contains(it.query.orEmpty().lowercase())
                        },
                        noSchedulesInfo = when {
                            // Falls back to SERVICE when no type is set. A message is produced
                            // only when the mapped list is empty.
                            schedulesList.isEmpty() -> noSchedulesMessageMapper.invoke(
                                it.scheduleType ?: SelectServiceState.Type.SERVICE,
                                contactName = providerName,
                                it.isAllServiceEmpty
                            )

                            else -> null
                        }
                    )
                }
            }
    }

    private fun shouldShowAllServices(): Boolean {
        // Even when showAllServices is true, every service is shown only if the access-type check
        // passes or providerId equals SCPreferences.accountId. Otherwise the provider filter
        // applies.
        return this.showAllServices && (EventWidgetHelper.ifAllServicesNeedToBeDisplayedBasedOnAccessType() || providerId == SCPreferences.accountId)
    }

    /**
     * Loads the provider's name and keeps the schedule list in the state
     * up to date. Hides the loader if loading fails.
     */
    fun fetchItems() {
        // On failure, the after-effect hides the loader so it does not stay visible. Each call
        // launches a separate collector.
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                EventExceptionTitles.ServiceListPopulationFailed,
                "ServiceSelection",
                exceptionAfterEffects = {
                    changeLoaderVisibility(false)
                }
            )
        ) {
            updateScheduleTypes()
        }
    }

    /**
     * Filters only the allSchedules already held. An empty query matches every title.
     */
    fun search(query: String) {
        state.update {
            it.copy(
                query = query,
                filteredSchedules = it.allSchedules.filter { service ->
                    service.title.lowercase()
                        .contains(query.lowercase())
                }
            )
        }
    }

    /**
     * Searches the raw ScheduleType list, not the display items. It returns null when nothing is
     * loaded yet or the id is absent.
     */
    fun getSchedule(id: String) = schedulesFlow.value?.find {
        it.id == id
    }

    fun changeLoaderVisibility(isLoaderVisible: Boolean) {
        state.update {
            it.copy(isLoaderVisible = isLoaderVisible)
        }
    }
}
