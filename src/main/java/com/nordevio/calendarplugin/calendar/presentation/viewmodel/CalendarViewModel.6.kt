package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.calendar.domain.use_case.CalendarViewCases
import com.nordevio.calendarplugin.common.jdo.Contact
import com.nordevio.calendarview.utils.CalendarLog
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class CalendarViewModel : ViewModel(), CalendarSharedStateManager {

  // Team
  private lateinit var staffOrderRepository: IStaffOrderRepository
  private lateinit var availableStaffList: MutableLiveData<List<Contact>>

  // Others
  private lateinit var coroutineExceptionHandler: CoroutineExceptionHandler
  internal lateinit var calendarViewCases: CalendarViewCases

  fun getSelectedStaffContactDetails(userId: String, isRefreshCache: Boolean) {

    viewModelScope.launch(coroutineExceptionHandler) {
      calendarViewCases.getUserContactCase.invoke(
          Id = userId,
          refreshCache = isRefreshCache
      ).firstOrNull().let {
        CalendarLog.errorLog("contactById", "ContactByID called at CalendarViewViewModel After")
        getSelectedStaffContact().postValue(mapContact(it))
      }
    }
  }

  fun getTeamContacts() {
    viewModelScope.launch(coroutineExceptionHandler) {
      // collectLatest cancels a still-running collector call when the staff order emits again, so
      // only the newest order is processed.
      staffOrderRepository.getStaffOrderFlow().collectLatest(teamContactsCollector(viewModel = this@CalendarViewModel))
    }
  }

  internal suspend fun getContactsFromDb(staffOrderKeys: List<String>) {
    val selectedProvider = getSelectedProvider()

    // The selected provider goes first and is removed from the rest, so it is never loaded twice.
    val contactIds = mutableListOf<String>()
    selectedProvider?.let { contactIds.add(it) }
    val staff = staffOrderKeys.filter { it != selectedProvider }
    // Account SEN42 loads at most 13 staff besides the selected provider
    contactIds.addAll(if (SessionAppPreferences.getAccountId() == "SEN42") { staff.take(n = 13) } else staff)
    calendarViewCases.getContactsFromDbCase.invoke(contactIds).collect {
      Log.i("checkIssue", "getStaffContact before: " + it.size)

      // The deleted check runs only when one provider is selected and the query returned rows; an
      // empty result never flags a deletion.
      if (!isAllScheduleSelected() && it.isNotEmpty()) {
        if (it.none { staff -> staff.id == getSelectedProvider() }) {
          SentryHelper.addBreadcrumbWithCategory(
              message = "ViewModel: Selected staff is deleted"
          )
          getSelectedStaffDeleted().postValue(true)
        }
      }

      val contacts = it.map { awdbContact ->
        Contact().apply {
          id = awdbContact.id
          firstName = awdbContact.firstName ?: ""
          lastName = awdbContact.lastName ?: ""
          profileURL = awdbContact.photoID ?: ""
          selected = false
          emailId = awdbContact.linkedContactMethods?.firstOrNull()?.value ?: ""
        }
      }.associateBy { it.id }

      // Keys without a loaded contact stay in the list as null entries
      @Suppress("UNCHECKED_CAST")
      getAvailableStaffList().postValue(staffOrderKeys.map { key -> contacts[key] } as List<Contact>)
      Log.i("teamMutableLiveData", "getStaffContact after: " + it.size)
    }
  }

  private fun fetchCalendarSettingDetails() {
    // Runs on IO outside viewModelScope, so it is not cancelled when the ViewModel is cleared.
    CoroutineScope(Dispatchers.IO).launch {
      calendarViewCases.fetchCalendarSettingDetailsCase.invoke().collect(calendarSettingCollector(viewModel = this@CalendarViewModel))
    }
  }

}
