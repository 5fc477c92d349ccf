/*
 * Loads a contact's activity updates page by page into one observable state. getUpdates marks
 * loading and starts a coroutine for either the staff or the customer source. Both sources feed
 * processAndSetStateData, which merges the page into the accumulated list with date header items,
 * and then set the loading, empty-response and end-of-pages flags. Every change goes through the
 * private MutableStateFlow. clearAllUpdateResponse empties the accumulated list so the next load
 * starts afresh.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.android.session.SessionManager
import com.nordevio.contactmodule.domain.model.customer_update.toActivitiesResponse
import com.nordevio.contactmodule.domain.model.staffupdate.ActivitiesResponse
import com.nordevio.contactmodule.domain.repository.FullHistoryRepository
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.DateHelper
import com.nordevio.contactmodule.domain.utils.ExceptionInfo
import com.nordevio.contactmodule.domain.utils.createSentryExceptionHandler

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class UpdatesViewModel(
    private val staffUpdatesRepository: IContactRepository,
    private val fullHistoryRepository: FullHistoryRepository,
    private val sessionManager: SessionManager,
) : ViewModel() {

    private val TAG = "UpdatesViewModel"
    private val updatesOverviewState = MutableStateFlow(UpdatesUIState())
    internal val uiState: StateFlow<UpdatesUIState> = updatesOverviewState.asStateFlow()

    /**
     * Tagged with this class name, and combined below with an ExceptionInfo element so an uncaught
     * failure in a load carries a title, a feature tag and the ids.
     */
    private val exceptionHandler = createSentryExceptionHandler("UpdatesViewModel")

    /**
     * An empty endTime asks for the first page, and a non-empty one is the cursor for the next
     * page. The staff source gets it as text, while the customer source parses it with toLong, so
     * there it must be digits.
     */
    fun getUpdates(
        contactId: String,
        isStaff: Boolean,
        filterType: String = "ALL",
        endTime: String,
        updateType : String ="ACTIVITY"
    ) {
        // Only a first staff page wipes the lists here; a first customer page keeps the old lists
        // unless clearAllUpdateResponse ran before it.
        if (isStaff && endTime.isEmpty()) {
            updatesOverviewState.update {
                it.copy(
                    getResponseUpdate = emptyList(),
                    getAllResponse = emptyList(),
                    itemCount = 0,
                    responseCheck = false,
                    isLoading = false
                )
            }
        }
        updatesOverviewState.update { it.copy(isLoading = true) }
        Log.d(TAG, "called getUpdates() - ${endTime}")
        if (isStaff) {
            getStaffUpdates(contactId, endTime.ifEmpty { null }, filterType,updateType)
        } else {
            getCustomerUpdates(contactId, if (endTime.isNotEmpty()) endTime.toLong() else null)
        }
    }

    /**
     * Merges one page into getAllResponse. It groups the page by formatted createdAt date in
     * first-seen order, then appends a header per new date and each item not already present by
     * equals. Example: list [H1, a] plus page b (date 1), c (date 2) gives [H1, a, b, H2, c].
     */
    private fun processAndSetStateData(updateData: List<ActivitiesResponse>) {
        val grouped = updateData.filterNotNull().groupBy { response ->
            response.createdAt?.let { DateHelper.getFormattedDate(it) }
        }
        val updatedList = mutableListOf<ActivitiesResponse>()
        updatedList.addAll(updatesOverviewState.value.getAllResponse)
        grouped.forEach { (date, responses) ->
            val dateHeader = ActivitiesResponse(
                id = date,
                createdAt = responses.first().createdAt,
                content = date,
                actionType = "dateHeaderItem"
            )
            // A header's id is its formatted date, so a date spanning two pages still gets one
            // header.
            if (updatedList.none { it.id == dateHeader.id }) {
                updatedList.add(dateHeader)
            }
            responses.forEach { item ->
                if (!updatedList.contains(item)) {
                    updatedList.add(item)
                }
            }
        }
        // Both lists receive the same merged list, and responseCheck is true only when this page
        // itself was empty.
        updatesOverviewState.update {
            it.copy(
                getResponseUpdate = updatedList,
                getAllResponse = updatedList,
                itemCount = updatedList.size,
                responseCheck = updateData.isEmpty()
            )
        }
    }

    private fun getCustomerUpdates(contactId: String, endTime: Long?) {
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                title = "Updates ViewModel - Processing Customer Updates Failed",
                featureTag = "getCustomerUpdates",
                additionalInfo = mapOf("contactId" to contactId)
            )
        ) {
            val response = fullHistoryRepository.fetchCustomerUpdatesFromNetwork(contactId, endTime)
            // A null response or a null list ends paging and flags an empty response; an empty
            // list reaches the same flags through processAndSetStateData and the check below.
            response?.customerActivityDataList?.let { customerActivityDataList ->
                processAndSetStateData(customerActivityDataList.map { it.toActivitiesResponse() })
                updatesOverviewState.update { it.copy(isLoading = false) }
                if (customerActivityDataList.isEmpty()) {
                    updatesOverviewState.update { it.copy(isLastElement = true) }
                }
            } ?: run {
                updatesOverviewState.update { it.copy(responseCheck = true, isLoading = false, isLastElement = true) }
            }
        }
    }

    private fun getStaffUpdates(
        contactId: String,
        endTime: String?,
        filterType: String,
        updateType: String
    ) {
        viewModelScope.launch(
            exceptionHandler + ExceptionInfo(
                title = "Updates ViewModel - Processing Staff Updates Failed",
                featureTag = "getStaffUpdates",
                additionalInfo = mapOf(
                    "contactId" to contactId,
                    "updateType" to updateType
                )
            )
        ) {
            // The last argument is true for an admin login or a multi-location session.
            val response = staffUpdatesRepository.getStaffUpdates(
                contactId,
                filterType,
                endTime.orEmpty(),
                updateType,
                sessionManager.isAdminLogin() || sessionManager.hasMultiLocation()
            )
            // A null or unsuccessful response only clears loading, and a null activityData also
            // sets responseCheck. Null or empty activities set responseCheck, but only an empty
            // list, not null, sets isLastElement.
            response?.takeIf { it.success == true }?.let {
                it.activityData?.let { data ->
                    data.activities?.takeIf { it.isNotEmpty() }?.let {
                        processAndSetStateData(it)
                    } ?: updatesOverviewState.update { it.copy(responseCheck = true) }
                    updatesOverviewState.update { it.copy(isLoading = false) }
                    if (data.activities?.isEmpty() == true) {
                        updatesOverviewState.update { it.copy(isLastElement = true) }
                    }
                } ?: updatesOverviewState.update { it.copy(responseCheck = true, isLoading = false) }
            } ?: updatesOverviewState.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Clears the accumulated list so the next processAndSetStateData starts from nothing;
     * getResponseUpdate keeps its last value until a page arrives.
     */
    fun clearAllUpdateResponse() {
        updatesOverviewState.update { it.copy(getAllResponse = emptyList(), isLastElement = false) }
    }
}
