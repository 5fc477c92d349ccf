/*
 * Turns each emitted contact list into the staff list shown by the view model, posting it with
 * postValue. When one provider is selected rather than all schedules, it first checks that this
 * provider's id is still in the list and flags it as deleted if not. Each contact is mapped to a
 * staff contact, with blank strings for missing names, photo or email and with selection cleared.
 * The result is then ordered by staffOrderKeys.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.calendarplugin.common.jdo.Contact as StaffContact

import kotlinx.coroutines.flow.FlowCollector

internal class ContactsFromDbCollector(
    private val viewModel: CalendarViewViewModel,
    private val staffOrderKeys: List<String>,
) : FlowCollector<List<Contact>> {
    override suspend fun emit(value: List<Contact>) {
        Log.i("checkIssue", "getStaffContact before: ${value.size}")
        // An empty emission skips the check, so an empty list never flags the selected staff as
        // deleted.
        if (viewModel.isAllScheduleSelected().not() && value.isNotEmpty()) {
            val selectedStaff = value.find { it.id == viewModel.selectedProvider.value }
            if (selectedStaff == null) {
                SentryHelper.addBreadcrumbWithCategory("ViewModel: Selected staff is deleted")
                viewModel.selectedStaffDeleted.postValue(true)
            }
        }
        val contactList =
            value.map {
                StaffContact().apply {
                    id = it.id
                    firstName = it.firstName.orEmpty()
                    lastName = it.lastName.orEmpty()
                    profileURL = it.photoID.orEmpty()
                    selected = false
                    emailId = it.linkedContactMethods?.firstOrNull()?.value.orEmpty()
                }
            }
        val latestStaffList = contactList.associateBy { it.id }
        // Output follows the key order and length: keys [a, b, c] with contacts b and a give [a,
        // b, null]. Contacts whose id is not a key are dropped.
        val sortedContacts = staffOrderKeys.map { key ->
            latestStaffList[key]
        }
        viewModel.availableStaffList.postValue(sortedContacts)

        Log.i("teamMutableLiveData", "getStaffContact after: ${value.size}")
    }
}
