/*
 * Holds the Compose state for a screen that assigns services to, or removes them from, one
 * provider. getServiceList loads every service in stored order, narrows it to the provider's own
 * services, marks those as selected, and then snapshots that selection as the baseline. Every
 * later change goes through onEvent, and the selection events compare the current selection with
 * that baseline to enable or disable the done button. setAllAssignedService and
 * setAllUnAssignedService turn the difference into id lists, which putAssignedOrUnAssignedService
 * sends before signalling the window to close.
 */
package com.nordevio.schedulingcommons.viewmodel

import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.api.jdo.ScheduleType
import com.nordevio.schedulingcommons.enums.ScheduleTypes
import com.nordevio.schedulingcommons.helper.ServiceEvents
import com.nordevio.schedulingcommons.jdo.ListItem
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.util.SCPreferences
import com.nordevio.schedulingcommons.util.SCSentryUtils
import com.nordevio.schedulingcommons.util.StringRepository
import com.nordevio.schedulingcommons.util.loggers.SchedulingCommonsExceptionInfo
import com.nordevio.schedulingcommons.util.loggers.SchedulingCommonsFeaturesAndTitles
import com.nordevio.schedulingcommons.viewstate.ButtonState
import com.nordevio.schedulingcommons.viewstate.InputFieldState
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssignServiceViewModel(val providerId: String, val meetingTypeRepository: SchedulingCommonsRepository, private val stringRepository: StringRepository) : ViewModel() {
    private val TAG = "AssignServiceVM"
    /**
     * Used only in putAssignedOrUnAssignedService, where it is combined with a
     * SchedulingCommonsExceptionInfo; getServiceList launches without it.
     */
    private val exceptionHandler =
        SCSentryUtils.createSentryExceptionHandler(TAG)

    private var _selectedItemList = mutableStateOf<List<ListItem>>(emptyList())
    val selectedItemList: State<List<ListItem>> = _selectedItemList

    /**
     * Baseline selection, captured once at the end of getServiceList; the done button is enabled
     * only while the current selection differs from it.
     */
    private var _oldSelectedItemList = mutableStateOf<List<ListItem>>(emptyList())
    val oldSelectedItemList: State<List<ListItem>> = _oldSelectedItemList

    private var _oldIsAllSelected = mutableStateOf(false)
    val oldIsAllSelected: State<Boolean> = _oldIsAllSelected

    /**
     * Every service in stored order, not filtered by provider; serviceList holds the provider's
     * subset of it.
     */
    private var _allAvailableService = mutableStateOf<List<ScheduleType>>(emptyList())
    val allAvailableService: State<List<ScheduleType>> = _allAvailableService

    /**
     * Copied from allAvailableService when loading finishes, and used as the source list for
     * searching.
     */
    private var searchAllServiceList = mutableStateOf<List<ScheduleType>>(emptyList())

    private var _isAllSelected = mutableStateOf(false)
    val isAllSelected: State<Boolean> = _isAllSelected

    /**
     * The provider's services, which findAndSelectServiceBasedOnId searches before it searches
     * allClassList.
     */
    private var allServiceList = mutableStateOf<List<ScheduleType>>(emptyList())
    private var allClassList = mutableStateOf<List<ScheduleType>>(emptyList())

    private var _id = mutableStateOf("")
    val id: State<String> = _id

    private var _serviceList = mutableStateOf<List<ScheduleType>>(emptyList())
    val serviceList: State<List<ScheduleType>> = _serviceList

    // Class Types
    private var _classList = mutableStateOf<List<ScheduleType>>(emptyList())
    val classList: State<List<ScheduleType>> = _classList

    private var _serviceName = mutableStateOf<String>("")
    val serviceName: State<String> = _serviceName

    // Search Service
    private var _searchService = mutableStateOf("")
    val searchService: State<String> = _searchService

    // Clear Text from TextField State
    private var _isInputFieldClear = mutableStateOf(false)
    val isInputFieldClear: State<Boolean> = _isInputFieldClear

    // Visibility State
    private var _isVisible = mutableStateOf(true)
    val isVisible: State<Boolean> = _isVisible

    private var _cost = mutableStateOf(InputFieldState())
    val cost: State<InputFieldState> = _cost

    private var _duration = mutableStateOf(InputFieldState())
    val duration: State<InputFieldState> = _duration

    private var _seats = mutableStateOf(InputFieldState())
    val seats: State<InputFieldState> = _seats

    private var _scheduleType = mutableStateOf("SERVICE")
    val scheduleType: State<String> = _scheduleType

    /**
     * First holds a match from the service list, second a match from the class list; at most one
     * side is set by findAndSelectServiceBasedOnId.
     */
    private var _selectedMeetingTypePair =
        mutableStateOf<Pair<ScheduleType?, ScheduleType?>>(Pair(null, null))
    val selectedMeetingTypePair: State<Pair<ScheduleType?, ScheduleType?>> = _selectedMeetingTypePair

    // Show Toast Message
    private var _showToastState = mutableStateOf<Pair<Boolean, String>>(Pair(false, ""))
    val showToastState: State<Pair<Boolean, String>> = _showToastState

    private var _doneButtonState =
        mutableStateOf(
            ButtonState(
                stringRepository.getString(R.string.scheduling_commons_common_done_text), false
            )
        )
    val doneButtonState: State<ButtonState> = _doneButtonState

    // Loader
    private var _loaderVisibility = mutableStateOf(Pair(false, ""))
    val loaderVisibility: State<Pair<Boolean, String>> = _loaderVisibility

    // Window Close
    private var _windowCloseState = mutableStateOf<Pair<Boolean, Int?>>(Pair(false, null))
    val windowCloseState: State<Pair<Boolean, Int?>> = _windowCloseState

    fun getServiceList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each child coroutine is joined, so the lists are filled before selection is seeded,
            // and selection is seeded before the baseline snapshot is taken.
            launch {
                onEvent(ServiceEvents.LoaderVisibilityChanged(Pair(true, "")))
                // firstOrNull reads only the current stored order; if the flow ends without a
                // value, the result is null and both lists below become empty.
                val orderedMeetingTypeList = meetingTypeRepository.getMeetingOrderStore().firstOrNull()?.let {
                    SentryHelper.addBreadcrumb(
                        "SchedulingCommons::getServiceList collect Block:: before getServiceInOrder",
                        SentryHelper.IconEnum.INFO
                    )
                    Log.i(
                        "AssignServiceViewModel",
                        "SchedulingCommons::getServiceList collect Block:: before getServiceInOrder"
                    )
                    val sortedServiceList = meetingTypeRepository.getServiceInOrder(it.serviceOrderList).filterNotNull()
                    withContext(Dispatchers.Main) {
                        onEvent(ServiceEvents.AllAvailableServiceListChanged(sortedServiceList))
                    }
                    sortedServiceList
                }
                // An account viewing its own id keeps every service; otherwise only services whose
                // provider list contains providerId remain, and a null provider makes the !!
                // throw.
                val orderedServiceList =
                    if (providerId == SCPreferences.accountId) orderedMeetingTypeList else orderedMeetingTypeList?.filter { provider ->
                        provider.provider!!.contains(
                            providerId
                        )
                    }

                withContext(Dispatchers.Main) {
                    allServiceList.value = orderedServiceList ?: emptyList()
                    _serviceList.value = orderedServiceList ?: emptyList()
                }

                if (id.value.isNotBlank())
                    findAndSelectServiceBasedOnId(id.value)
            }.join()
            launch {
                // Each service the provider already has is dispatched as selected, so
                // isAllSelected turns true when the provider holds every available service.
                if (!serviceList.value.isNullOrEmpty())
                    withContext(Dispatchers.Main) {
                        serviceList.value.forEach {
                            onEvent(
                                ServiceEvents.ItemSelectionChanged(ListItem(
                                    it,
                                    true
                                ), _allAvailableService.value)
                            )
                        }
                    }
            }.join()
            // The baseline is captured after seeding, and SelectedItemChanged(false) disables done
            // because nothing has changed yet.
            withContext(Dispatchers.Main) {
                //Cache Old Selected Service
                _oldSelectedItemList.value = selectedItemList.value
                _oldIsAllSelected.value = isAllSelected.value
                searchAllServiceList.value = _allAvailableService.value
                onEvent(ServiceEvents.SelectedItemChanged(false))
                onEvent(ServiceEvents.LoaderVisibilityChanged(Pair(false, "")))
            }
        }
    }

    /**
     * The dispatcher is not overridden, so state writes run on viewModelScope's main dispatcher;
     * on failure, the handler lambda hides the loader and shows the generic error toast instead of
     * closing.
     */
    fun putAssignedOrUnAssignedService(
        providerId: String,
        assignService: List<String>,
        unAssignService: List<String>
    ) {
        viewModelScope.launch(
            exceptionHandler + SchedulingCommonsExceptionInfo(
                SchedulingCommonsFeaturesAndTitles.AssignOrUnAssignServicesFailed,
                mapOf("providerId" to providerId)
            ) {
                _loaderVisibility.value = Pair(false, "")
                _showToastState.value =
                    Pair(true, stringRepository.getString(R.string.scheduling_commons_toast_message_something_went_wrong))
            }
        ) {
            onEvent(ServiceEvents.LoaderVisibilityChanged(Pair(true, "")))
            val response = meetingTypeRepository.putAssignedOrUnAssignedService(
                providerId,
                assignService,
                unAssignService
            )
            onEvent(ServiceEvents.LoaderVisibilityChanged(Pair(false, "")))
            // The loader is hidden before the close signal, and a false response still closes, but
            // with the error message resource.
            _windowCloseState.value = Pair(true,
                if (response) R.string.scheduling_commons_toast_message_changes_saved_successfully else R.string.scheduling_commons_toast_message_something_went_wrong
            )
        }
    }

    /**
     * query only decides whether filtering happens; the text matched comes from searchService, so
     * ServiceSearchInput must be sent first. A null title gives null, and null != false is true,
     * so untitled services always match. For example, the search "hair" keeps "Haircut" because
     * "haircut" contains "hair".
     */
    fun searchAllAvailableServiceList(query: String = ""): List<ScheduleType> {

        val list = ArrayList<ScheduleType>()

        return if (query.isNotEmpty()) {
            searchAllServiceList.value.forEach { schedule ->
                if (
                    schedule.title?.lowercase(Locale.getDefault())
                        ?.contains(searchService.value.lowercase(Locale.getDefault())) != false
                ) {
                    // This Condition is for Search Item
                    list.add(schedule)
                }
            }
            list
        } else
            searchAllServiceList.value
    }

    fun resetAllAvailableServiceResults(): List<ScheduleType> {
        return searchAllServiceList.value
    }

    /**
     * Toggles the item, then fills the detail fields from it; null price, duration or seat values
     * become the text "null", item must be non-null for the id, and the type defaults to SERVICE.
     */
    fun onAllServiceSelected(index: Int, item: ListItem) {
        onEvent(ServiceEvents.ItemSelectionChanged(item, _allAvailableService.value))
        onEvent(ServiceEvents.SelectedMeetingTypeChanged(Pair(item.item, null)))
        onEvent(ServiceEvents.ServiceNameChanged(item.item?.title.toString()))
        onEvent(ServiceEvents.ServiceCostChanged(item.item?.price.toString()))
        onEvent(ServiceEvents.ServiceDurationChanged(item.item?.duration.toString()))
        onEvent(ServiceEvents.ServiceSeatsChanged(item.item?.slotSize.toString()))
        onEvent(ServiceEvents.ServiceIdChanged(item.item?.id!!))
        onEvent(ServiceEvents.ServiceTypeChanged((item.item?.scheduleType ?: ScheduleTypes.SERVICE).toString()))
    }

    /**
     * Service matches take precedence over class matches, and a blank or unknown id clears the
     * pair.
     */
    private fun findAndSelectServiceBasedOnId(serviceId: String) {
        if (serviceId.isBlank()) {
            onEvent(ServiceEvents.SelectedMeetingTypeChanged(Pair(null, null)))
            return
        }

        // Search in service list
        val allService = ArrayList<ScheduleType>()
        allService.addAll(allServiceList.value)
        val selectedService = allService.firstOrNull { it.id == serviceId }
        if (selectedService != null) {
            onEvent(ServiceEvents.SelectedMeetingTypeChanged(Pair(selectedService, null)))
            return
        }

        // Search in class list
        val allClass = ArrayList<ScheduleType>()
        allClass.addAll(allClassList.value)
        val selectedClass = allClass.firstOrNull { it.id == serviceId }
        if (selectedClass != null) {
            onEvent(ServiceEvents.SelectedMeetingTypeChanged(Pair(null, selectedClass)))
            return
        }

        // If not found either in service list or class list
        onEvent(ServiceEvents.SelectedMeetingTypeChanged(Pair(null, null)))
    }

    /**
     * Single reducer for all screen state; each branch replaces the State value with a new object
     * or list so that Compose observes the change.
     */
    fun onEvent(event: ServiceEvents) {
        when (event) {
            is ServiceEvents.ServiceNameChanged -> {
                _serviceName.value = event.eventName
            }

            is ServiceEvents.ServiceNameFocusChanged -> {
                _serviceName.value = serviceName.value
            }

            is ServiceEvents.ServiceSearchInput -> {
                _searchService.value = event.service
            }

            is ServiceEvents.ClearInputFieldClicked -> {
                _isInputFieldClear.value = event.clearInput
            }

            is ServiceEvents.IsVisible -> {
                _isVisible.value = event.visible
            }

            is ServiceEvents.ServiceSearchInputFocusChanged -> {
                _searchService.value = searchService.value
            }

            is ServiceEvents.ServiceCostChanged -> {
                _cost.value = cost.value.copy(text = event.cost)
            }

            is ServiceEvents.ServiceCostFocusChanged -> {
                // The hint shows only when the field is unfocused and its text is blank; the same
                // rule applies to duration and seats below.
                _cost.value = cost.value.copy(isHintVisible = !event.isFocused && cost.value.text.isBlank())
            }

            is ServiceEvents.ServiceDurationChanged -> {
                _duration.value = duration.value.copy(text = event.duration)
            }

            is ServiceEvents.ServiceDurationFocusChanged -> {
                _duration.value = duration.value.copy(isHintVisible = !event.isFocused && duration.value.text.isBlank())
            }

            is ServiceEvents.ServiceSeatsChanged -> {
                _seats.value = seats.value.copy(text = event.seats)
            }

            is ServiceEvents.ServiceSeatsFocusChanged -> {
                _seats.value = seats.value.copy(isHintVisible = !event.isFocused && seats.value.text.isBlank())
            }

            is ServiceEvents.ServiceIdChanged -> {
                _id.value = event.id
            }

            is ServiceEvents.ServiceListChanged -> {
                _serviceList.value = event.serviceList
            }

            is ServiceEvents.AllAvailableServiceListChanged -> {
                _allAvailableService.value = event.allServiceList
            }

            is ServiceEvents.ClassListChanged -> {
                _classList.value = event.classList
            }

            is ServiceEvents.ServiceTypeChanged -> {
                _scheduleType.value = event.scheduleType
            }

            is ServiceEvents.SelectedMeetingTypeChanged -> {
                _selectedMeetingTypePair.value = event.pair
            }

            is ServiceEvents.ToastMessageVisibilityChanged -> {
                // A null message becomes an empty string, so the stored pair never holds null.
                _showToastState.value = event.toastPair.let { it.first to it.second.orEmpty() }
            }

            is ServiceEvents.DoneButtonStateChanged -> {
                _doneButtonState.value = doneButtonState.value.copy(isEnabled = event.isEnabled)
            }

            is ServiceEvents.LoaderVisibilityChanged -> {
                _loaderVisibility.value = event.loaderStatePair.let { it.first to it.second.orEmpty() }
            }

            is ServiceEvents.SelectedItemChanged -> {
                _doneButtonState.value = doneButtonState.value.copy(isEnabled = event.isSelected)
            }

            is ServiceEvents.ItemSelectionChanged -> {
                // A deselect removes the first entry with the same id, while a select appends
                // without checking for an existing entry, so selecting the same item twice stores
                // it twice.
                val selectedItems = _selectedItemList.value.toMutableList()

                if (!event.item.isSelected) {
                    selectedItems.firstOrNull { each -> each.item?.id == event.item.item?.id }
                            ?.let { selectedItems.remove(it) }
                } else {
                    selectedItems.add(event.item)
                }
                _selectedItemList.value = selectedItems
                // Because && binds tighter than ||, this reads as (search empty and not cleared)
                // or already all selected or visible. When true, all-selected means the counts
                // match, for example 3 selected against a list of 3.
                if (searchService.value.isEmpty() && !isInputFieldClear.value || isAllSelected.value || isVisible.value) {
                    _isAllSelected.value = _selectedItemList.value.size == event.list.size
                }

                // Mutual containsAll ignores order and repeats, so a baseline [A, B] and a current
                // [B, A] count as unchanged and done stays disabled.
                if (
                    selectedItemList.value.containsAll(oldSelectedItemList.value) &&
                    oldSelectedItemList.value.containsAll(selectedItemList.value)
                )
                    _doneButtonState.value = doneButtonState.value.copy(isEnabled = false)
                else _doneButtonState.value = doneButtonState.value.copy(isEnabled = true)
            }

            is ServiceEvents.SelectAllChanged -> {
                // Clearing a full selection is refused with a toast when any selected service has
                // at most one provider; see showToast.
                if (showToast() && isAllSelected.value) {
                    _showToastState.value = Pair(
                        true, stringRepository.getString(R.string.scheduling_commons_toast_message_team_member_required_message)
                    )
                    return
                }
                if (event.isSelected) {
                    _selectedItemList.value = _allAvailableService.value.map { ListItem(it, true) }
                } else {
                    _selectedItemList.value = emptyList()
                }

                // When the toggle returns to the baseline state, done is enabled only when the
                // baseline was not all-selected but had items and the selection is now empty; a
                // toggle that differs from the baseline always enables done.
                if (oldIsAllSelected.value == event.isSelected) {
                    if (!oldIsAllSelected.value &&
                        oldSelectedItemList.value.isNotEmpty() && selectedItemList.value.isEmpty()
                    )
                        _doneButtonState.value = doneButtonState.value.copy(isEnabled = true)
                    else _doneButtonState.value = doneButtonState.value.copy(isEnabled = false)
                } else _doneButtonState.value = doneButtonState.value.copy(isEnabled = true)
                // An empty event list also counts as all selected, since 0 equals 0.
                _isAllSelected.value =
                    event.isSelected || _selectedItemList.value.size == event.list.size
            }

            is ServiceEvents.ServiceRemoved -> {
                // Unlike ItemSelectionChanged, removal here matches the whole ListItem by
                // equality, not by id.
                val selectedItems = _selectedItemList.value.toMutableList()
                selectedItems.remove(event.item)
                _selectedItemList.value = selectedItems
                if (
                    selectedItemList.value.containsAll(oldSelectedItemList.value) &&
                    oldSelectedItemList.value.containsAll(selectedItemList.value)
                )
                    _doneButtonState.value = doneButtonState.value.copy(isEnabled = false)
                else _doneButtonState.value = doneButtonState.value.copy(isEnabled = true)
                _isAllSelected.value = _selectedItemList.value.size == event.serviceList.size
            }

            is ServiceEvents.SaveButtonStateChanged -> {
                TODO()
            }

            is ServiceEvents.WindowCloseStateChanged -> {
                TODO()
            }
        }
    }

    /**
     * Gives the ids newly selected: selected ids minus those the provider already has. For
     * example, serviceList [A, B] with selection [B, C] gives [C]; remove drops one occurrence per
     * service, and each selected item must be non-null.
     */
    fun setAllAssignedService(): List<String> {
        val selectedService = arrayListOf<String>()
        selectedItemList.value.forEach { e ->
            selectedService.add(e.item?.id!!)
        }
        if (selectedService.isNotEmpty()) {
            serviceList.value.forEach { serviceType ->
                selectedService.remove(serviceType.id)
            }
        }
        return selectedService
    }

    /**
     * Gives the ids the provider had but are now deselected. The local oldSelectedItemList shadows
     * the property and holds available ids the provider never had. For example, available [A, B,
     * C], serviceList [A, B] and selection [B] give [A, B, C], then [A, C] after removing the
     * selection, then [A] after removing the never-had [C].
     */
    fun setAllUnAssignedService(): List<String> {
        val listUnselect = arrayListOf<String>()
        val oldSelectedItemList = arrayListOf<String>()
        val allAvailableService = allAvailableService.value.toMutableList()
        val currentSelectedItemList = selectedItemList.value.toMutableList()
        allAvailableService.forEach { item ->
            listUnselect.add(item.id)
            oldSelectedItemList.add(item.id)
        }
        if (oldSelectedItemList.isNotEmpty()) {
            serviceList.value.forEach { serviceType ->
                oldSelectedItemList.remove(serviceType.id)
            }
        }
        currentSelectedItemList.forEach {
            listUnselect.remove(it.item?.id)
        }
        listUnselect.removeAll(oldSelectedItemList)
        return listUnselect
    }

    /**
     * True when any selected item has exactly one provider or none; a null provider list counts as
     * size 0.
     */
    fun showToast(): Boolean {
        selectedItemList.value.forEach { e ->
            if (e.isSelected && (e.item?.provider?.size == 1 || (e.item?.provider?.size ?: 0) < 1)) {
                return true
            }
        }
        return false
    }
}
