/*
 * Drives the staff picker for a widget setting, keeping which staff are selected, the search text
 * and the total staff count in one state flow. Startup seeds the selection from
 * preferenceSelectedStaffIds. The staff order flow feeds a pager that is rebuilt whenever the
 * order changes. Search results are kept in a separate flow. widgetStaffFlow merges the pager, the
 * search results and the state, choosing one list and marking each row as selected or not. Every
 * change goes through onStateUpdate, and the toggle methods build a new selection map before
 * passing it in.
 */
package ui.generalSettingSection.widgetSetting.widgetStaffSelection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.map
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.contactmodule.domain.use_case.SearchContactsUseCase
import com.nordevio.schedulingengine.repository.EventsRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * pagingSourceFactory turns the ordered list of staff ids into a paging source, so tests or
 * callers can decide how contacts load from that list.
 */
class WidgetStaffSelectionViewModel(
    private val contactRepository: IContactRepository,
    private val staffOrderRepository: IStaffOrderRepository,
    private val searchContactUseCase: SearchContactsUseCase,
    private val eventsRepository: EventsRepository,
    private val preferenceSelectedStaffIds: Set<String>,

    internal val pagingSourceFactory: (List<String>) -> PagingSource<Int, Contact>
) : ViewModel() {

    private val staffSelectionState = MutableStateFlow(WidgetStaffSelectionState())
    val uiState: StateFlow<WidgetStaffSelectionState> = staffSelectionState.asStateFlow()


    /**
     * Holds search results as one in-memory page. initializeSearch replaces the whole value on
     * each emission and never appends to it.
     */
    internal val searchedStaffList = MutableStateFlow(PagingData.empty<Contact>())

    private var searchJob: Job? = null

    init {
        if (preferenceSelectedStaffIds.isNotEmpty()) {
            viewModelScope.launch {
                // The "all_staff" entry means every staff contact, so no id lookup is done. A null
                // result from the repository becomes an empty list.
                val staffMap = if (preferenceSelectedStaffIds.contains("all_staff")) {
                    contactRepository.getAllStaffContacts().orEmpty()
                } else {
                    contactRepository.getStaffContactsByIds(preferenceSelectedStaffIds.toList())
                }.associate {
                    // The map is keyed by contact id, so a repeated id keeps its last contact.
                    // Each preloaded entry is forced to selected.
                    it.id to it.toSelectedStaff().copy(isSelected = true)
                }
                // The same map is stored twice: once as an unchanged starting snapshot, and once
                // as the editable selection that the toggles later replace.
                onStateUpdate(
                    WidgetStaffSelectionEvents.InitialStaffSet(
                        staffMap,
                    )
                )
                onStateUpdate(
                    WidgetStaffSelectionEvents.ChangeSelectedStaff(
                        staffMap,
                    )
                )
            }
        }
    }

    /**
     * Each new id list first updates totalStaffCount and then replaces the pager, and
     * flatMapLatest cancels the old pager. cachedIn keeps pages loaded when combine re-collects,
     * so selection changes do not trigger a reload.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val staffPagerFlow = staffOrderRepository
        .getStaffOrderFlow()
        .onEach { contactIds -> onStateUpdate(WidgetStaffSelectionEvents.TotalStaffCount(contactIds.size)) }
        .flatMapLatest { contactIds ->
            Pager(
                config = PagingConfig(
                    pageSize = 20,
                    enablePlaceholders = false,
                    initialLoadSize = 20
                )
            ) {
                pagingSourceFactory.invoke(contactIds)
            }.flow
        }
        .cachedIn(viewModelScope)

    val widgetStaffFlow: Flow<PagingData<WidgetStaff>> = combine(
        staffPagerFlow,
        searchedStaffList,
        staffSelectionState,
    ) { mainPagingData, searchedData, state ->
        val contactsToMap = if (state.searchQueryText.isNotBlank())
            searchedData
        else
            mainPagingData

        contactsToMap.map { contact ->
            contact.toSelectedStaff().copy(
                isSelected = state.selectedStaffs.containsKey(contact.id)
            )
        }
    }

    fun toggleStaffSelection(staff: WidgetStaff) {
        val updatedSelectedStaffs = staffSelectionState.value.selectedStaffs.toMutableMap()
        // A selected staff member already in the map is removed. Otherwise the entry is stored
        // with its flag flipped, so an unselected row is added as selected.
        if (staff.isSelected && updatedSelectedStaffs.containsKey(staff.id)) {
            updatedSelectedStaffs.remove(staff.id)
        } else {
            updatedSelectedStaffs[staff.id] =
                staff.copy(isSelected = staff.isSelected.not())
        }
        onStateUpdate(
            WidgetStaffSelectionEvents.ChangeSelectedStaff(updatedSelectedStaffs)
        )
    }


    fun toggleAllItems(staffs: List<WidgetStaff>) {
        val state = staffSelectionState.value
        val currentSelected = state.selectedStaffs.toMutableMap()

        // Here "all selected" means the selection size equals the id count from the order flow.
        // With 30 staff and 30 selected, the selection clears. With 28 selected, only the passed
        // staffs are added and the other entries are kept.
        val allSelected = state.totalStaffCount == state.selectedStaffs.size

        if (allSelected) {
            currentSelected.clear()
        } else {
            addAnalyticEvent("teamcal_selectall_tap")
            staffs.forEach { staff -> currentSelected[staff.id] = staff.copy(isSelected = true) }
        }
        onStateUpdate(
            WidgetStaffSelectionEvents.ChangeSelectedStaff(currentSelected)
        )
    }

    fun toggleAllSearchItems(staffs: List<WidgetStaff>) {
        // Unlike toggleAllItems, this checks only the passed list, so it works on a filtered
        // subset. An empty list counts as all selected and leaves the map unchanged.
        val allSelected = staffs.all { staffSelectionState.value.selectedStaffs.containsKey(it.id) }
        val currentSelected = staffSelectionState.value.selectedStaffs.toMutableMap()
        if (!allSelected) addAnalyticEvent("teamcal_selectall_tap")
        staffs.forEach { staff ->
            if (allSelected) {
                currentSelected.remove(staff.id)
            } else {
                currentSelected[staff.id] = staff.copy(isSelected = true)
            }
        }
        onStateUpdate(
            WidgetStaffSelectionEvents.ChangeSelectedStaff(currentSelected)
        )
    }

    private fun initializeSearch() {

        // The previous search is cancelled so that results from an older query cannot overwrite
        // newer ones.
        searchJob?.cancel()
        searchJob = searchContactUseCase(
            query = staffSelectionState.value.searchQueryText,
            cursor = ""
        )
            .catch {
                // On failure the error is reported and the results are cleared, so an old result
                // list does not stay on screen.
                SentryHelper.captureExceptionAsPerModule(Exception(it))
                searchedStaffList.value = PagingData.empty()
            }
            .map { searchedStaffList.value = PagingData.from(it) }
            .launchIn(viewModelScope)
    }

    fun onStateUpdate(event: WidgetStaffSelectionEvents) {
        when (event) {
            is WidgetStaffSelectionEvents.OnSearchQueryChanged -> {
                // The query must be stored before the search starts, because initializeSearch
                // reads the query from state and not from the event.
                staffSelectionState.update {
                    it.copy(searchQueryText = event.query)
                }
                initializeSearch()
            }

            is WidgetStaffSelectionEvents.ToggleSearchState -> {
                staffSelectionState.update {
                    it.copy(isSearching = event.isSearching)
                }
            }

            is WidgetStaffSelectionEvents.InitialStaffSet -> {
                staffSelectionState.update {
                    it.copy(
                        initiallySelectedStaffs = event.initialStaffMap
                    )
                }
            }

            is WidgetStaffSelectionEvents.TotalStaffCount -> {
                staffSelectionState.update {
                    it.copy(totalStaffCount = event.count)
                }
            }

            is WidgetStaffSelectionEvents.ChangeSelectedStaff -> {
                staffSelectionState.update {
                    it.copy(selectedStaffs = event.staffMap)
                }
            }

            is WidgetStaffSelectionEvents.ScrollToStaff -> {
                staffSelectionState.update {
                    it.copy(scrollToStaffId = event.staffId)
                }
            }
        }
    }

    /**
     * The launch is tied to viewModelScope, so the registration is cancelled if the ViewModel is
     * cleared before it finishes.
     */
    fun saveStaffIds(staffIds: Set<String>) {
        viewModelScope.launch {
            eventsRepository.registerMultipleProviderKeysForWidgetOfflineSync(staffIds.toList())
        }
    }

    /**
     * Every event sent from here is tagged with the same component, so the name alone tells the
     * events apart.
     */
    fun addAnalyticEvent(event: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "WIDGET_TEAM_SELECTION",
                event = event,
            ),
        )
    }
}
