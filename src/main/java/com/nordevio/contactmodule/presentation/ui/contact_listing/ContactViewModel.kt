/*
 * Backs a contact listing screen with a paged contact stream whose ordering list is empty for
 * customer contacts and, for staff contacts, comes from either the staff contact ids or a stored
 * staff order. A new pager is built for each ordering list, and its output is combined with a
 * growing set of deleted ids so removed contacts vanish without reloading. Plan settings from the
 * shared datastore are mirrored into Compose state for the ViewModel's lifetime. Segments go out
 * through LiveData, linked contact methods through a callback, counts as a flow, and analytics
 * events go straight to the helper.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.filter
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.ISegmentRepository
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.contactmodule.presentation.ui.contact_listing.state.PlanConfig
import com.nordevio.contactmodule.presentation.ui.contact_listing.state.mapToPlanConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class ContactViewModel(
    private val showCustomerContacts: Boolean,
    private val contactRepository: IContactRepository,
    private val segmentRepository: ISegmentRepository,
    private val commonsDatastore: CommonsDatastore,
    private val staffOrderRepository: IStaffOrderRepository,
    val contactSdkConfig: ContactSdkConfig?,
    pagingSourceFactory: (List<String>) -> PagingSource<Int, Contact>
) : ViewModel() {

    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    private val TAG: String = this.javaClass.simpleName

    /**
     * Compose state, so composables that read planConfig recompose when the datastore collector
     * replaces it.
     */
    private val planConfigState: MutableState<PlanConfig> = mutableStateOf(PlanConfig())
    var planConfig: PlanConfig
        get() = planConfigState.value
        private set(value) {
            planConfigState.value = value
        }

    private val _segment: MutableLiveData<List<ScheduleType>> = MutableLiveData()
    val segments: LiveData<List<ScheduleType>> = _segment


    // Customer contacts get an empty order; staff contacts use the stored order
    private val displayOrder: Flow<List<String>> = flow {
        if (showCustomerContacts) {
            emit(emptyList())
        } else {
            emitAll(fetchStaffContactOrderFromDb())
        }
    }

    // A new pager is created whenever the display order changes
    val pagedContacts: Flow<PagingData<Contact>> = displayOrder
        .transformLatest { orderList ->
            Log.d(TAG, "Staff order: $orderList")
            // transformLatest stops collecting the previous pager's flow once a newer order list
            // arrives, so only one pager feeds the stream at a time.
            emitAll(
                Pager(
                    config = PagingConfig(
                        pageSize = 20,
                        enablePlaceholders = false,
                        initialLoadSize = 20
                    )
                ) {
                    // Called for each new PagingSource the pager needs, such as after
                    // invalidation, always with the order list captured for this pager.
                    pagingSourceFactory(orderList)
                }.flow
            )
        }.cachedIn(viewModelScope)

    init {
        // Runs until the ViewModel is cleared; collectLatest drops a mapping still in progress if
        // a newer datastore value arrives.
        viewModelScope.launch {
            commonsDatastore.getDatastoreInstance().map { datastore ->
                datastore.mapToPlanConfig()
            }.collectLatest { config ->
                planConfig = config
            }
        }
    }


    /**
     * Ids are only ever added, so a contact reported deleted stays hidden for the ViewModel's
     * lifetime.
     */
    private val modificationEvents = MutableStateFlow<Set<String>>(emptySet())

    // Combine paged flow with modification events
    val pagingDataWithModifications: Flow<PagingData<Contact>> =
        combine(pagedContacts, modificationEvents) { pagingData, deletedIds ->
            pagingData.let { data ->
                // Apply filtering based on deleted IDs
                var filteredData = data
                // Chains one filter per id; for {"a", "b"}, contacts with id "a" or "b" are both
                // dropped, and an empty set passes the data through unchanged.
                deletedIds.forEach { deletedId ->
                    filteredData = filteredData.filter { contact ->
                        deletedId != contact.id
                    }
                }
                filteredData
            }
        }

    private suspend fun fetchStaffContactInAlphaOrder(): Flow<List<String>> =
        contactRepository.getStaffContact().map { contacts -> contacts.orEmpty().map { it.id } }

    private suspend fun fetchStaffContactOrderFromDb(): Flow<List<String>> {
        // A null config counts as not a branding app and falls through to the stored staff order.
        if (contactSdkConfig?.isBrandingApp == true) {
            return fetchStaffContactInAlphaOrder()
        } else
            return staffOrderRepository.getStaffOrderFlow()
    }

    fun updatePagingDataForDeletion(contactIds: Set<String>) {
        // Assigns a new set; StateFlow skips equal values, so re-adding ids already present
        // triggers no new filtering.
        modificationEvents.value += contactIds
    }

    /**
     * Each read calls the repository again and returns a fresh flow.
     */
    val contactCount: Flow<Int>
        get() = if (showCustomerContacts) contactRepository.getCustomerCount() else contactRepository.getStaffCount()


    /**
     * Each call starts another collector, so two calls mean two collectors posting the same
     * updates.
     */
    fun fetchSegmentsFromDb(): Job = viewModelScope.launch {
        segmentRepository.getAllServices().collectLatest { _segment.postValue(it) }
    }

    fun fetchLinkedMethodsFromDb(
        contactId: String,
        listener: (List<LinkedContactMethod>) -> Unit
    ): Job = viewModelScope.launch {
        // The listener runs on viewModelScope's dispatcher once the repository lookup returns.
        listener(contactRepository.fetchLinkedContactsFromDb(contactId))
    }


    fun trackAnalyticsEvent(eventName: String) {
        if (eventName == "Add_Team_Member") {
            planConfig.getProState.isFreeTrial
        }
        // Sent for every event name, always tagged with the same component.
        AnalyticsHelper.trackEvent(AnalyticsEvent(event = eventName, component = "Add_Team_Member_Fragment"))
    }

}
