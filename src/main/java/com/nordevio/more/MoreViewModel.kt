/*
 * Mirrors the commons datastore into Compose state for the More screen and looks up contacts by
 * id. The init block collects the datastore flow in viewModelScope, so each emission overwrites
 * the premium flags and staff counts until the view model is cleared.
 */
package com.nordevio.more

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.repository.IContactRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class MoreViewModel(
    private val contactRepository: IContactRepository,
    private val commonDataStoreInstance: CommonsDatastore,
) : ViewModel() {

    /**
     * Plain field, not Compose state; true when status is "active" in any letter case, e.g.
     * "Active".
     */
    var premiumActiveStatus: Boolean = false

    private val _currentStaffCount = mutableStateOf(1)
    val currentStaffCount: MutableState<Int> = _currentStaffCount

    private val _maxStaffCount = mutableStateOf(1)
    val maxStaffCount: MutableState<Int> = _maxStaffCount

    private val _isPremium = mutableStateOf(false)
    val isPremium: MutableState<Boolean> = _isPremium

    init {
        commonDataStoreInstance.getDatastoreInstance().onEach {
            premiumActiveStatus = it.status.equals("active", true)
            _currentStaffCount.value = it.currentStaffCount.toInt()
            // A missing seat count becomes 0, not the initial 1.
            _maxStaffCount.value = it.seatsPaidFor?.toInt() ?: 0
            _isPremium.value = it.isPremium
        }.launchIn(viewModelScope)
    }

    /**
     * Null emissions are dropped, so collectors see nothing until the contact exists.
     */
    suspend fun getUserInfo(contactId: String): Flow<Contact> =
        contactRepository.getContactByIdFlow(contactId).filterNotNull()
}
