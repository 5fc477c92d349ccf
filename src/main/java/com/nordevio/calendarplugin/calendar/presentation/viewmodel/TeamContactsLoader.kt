/*
 * Reads the stored staff order and the selected provider key. It then loads contacts for those ids
 * from the database on the IO dispatcher.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.schedulingengine.common_datastore.StaffOrderStore
import com.nordevio.schedulingengine.utils.SEPreferences

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CalendarViewViewModel.loadTeamContacts(staffOrderStore: StaffOrderStore) {
    val staffOrderList = staffOrderStore.getStaffOrderList()
    val selectedProviderId = SEPreferences.selectedProviderKey
    // The selected provider is loaded too when it is missing from the staff order
    val filterList = when {
        selectedProviderId == null || staffOrderList.contains(selectedProviderId) -> {
            listOf()
        }

        else -> {
            listOf(selectedProviderId)
        }
    }
    withContext(Dispatchers.IO) {
        // With order [a, b] and selected c, it loads [a, b, c]. With selection null or a, it loads
        // [a, b], so no id repeats.
        getContactsFromDb(staffOrderList + filterList)
    }
}
