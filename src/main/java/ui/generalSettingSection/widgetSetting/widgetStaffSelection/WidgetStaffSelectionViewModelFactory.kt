/*
 * Builds the WidgetStaffSelectionViewModel for ViewModelProvider, taking its repositories from
 * service locators and its settings from stored preferences. The create method reads the
 * Application from CreationExtras, works out the starting set of selected contact keys from the
 * widget settings, and wires a SearchContactsUseCase set up for staff search. It also passes a
 * lambda that builds a paging source from staff order entities. Any other requested class raises
 * IllegalArgumentException.
 */
package ui.generalSettingSection.widgetSetting.widgetStaffSelection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.preference.AppWidgetPreference
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.use_case.SearchContactsUseCase
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.more.MoreSDK
import com.nordevio.schedulingengine.utils.SchedulingEngineServiceLocator

class WidgetStaffSelectionViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        if (modelClass.isAssignableFrom(WidgetStaffSelectionViewModel::class.java)) {
            // requireNotNull throws IllegalArgumentException when the extras carry no Application,
            // so the factory needs extras that hold APPLICATION_KEY.
            val application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
            // Falls back to the signed-in user when no staff is selected for the widget
            val selectedContactKeys = AppWidgetPreference.widgetSettings.staffIds.filterNotNull().toSet().let { selectedContactKeys ->
                val userId = SessionAppPreferences.userId
                // Example: staffIds holding only nulls filters to an empty set, so a non-null
                // userId gives a one-element set of that id. With no userId the empty set is
                // passed on as is. toSet also collapses duplicate ids.
                if (selectedContactKeys.isEmpty() && userId != null) {
                    setOf(userId)
                } else {
                    selectedContactKeys
                }
            }
            // The unchecked cast holds because of the isAssignableFrom check above. The search use
            // case gets "" when no customer cursor is stored and false for branding when there is
            // no contact configuration. The lambda defers building the paging source until it is
            // called with staff order entities.
            return WidgetStaffSelectionViewModel(
                ContactServiceLocator.provideContactRepository(application),
                ContactServiceLocator.provideStaffOrderRepository(application),
                SearchContactsUseCase(
                    ContactServiceLocator.provideContactSearchRepository(application),
                    ContactServiceLocator.provideContactRepository(application),
                    MoreSDK.provideSessionManager(),
                    ContactAppPreferences.initialCustomerSyncDone,
                    ContactAppPreferences.customerCursor ?: "",
                    SearchType.STAFF,
                    ContactSdk.getContactConfiguration()?.isBrandingApp ?: false
                ),
                SchedulingEngineServiceLocator.provideEventsRepository(application),
                selectedContactKeys,
                pagingSourceFactory = { staffOrderEntities ->
                    ContactServiceLocator.provideStaffPagingSource(
                        staffOrderEntities,
                        application
                    )
                },
            ) as T
        } else {
            // Reached for any class that WidgetStaffSelectionViewModel cannot be assigned to.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
