/*
 * Builds SelectServiceViewModel by hand from CreationExtras. It takes the application context and
 * saved-state arguments from the extras, gets repositories from the SDK and the scheduling service
 * locator, and builds both display mappers before passing everything to the constructor.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.commonUtil.util.Helper
import com.nordevio.schedulingcommons.util.SchedulingCommonsServiceLocator

internal class SelectServiceViewModelFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // requireNotNull throws IllegalArgumentException when the extras carry no Application.
        val application: Application = requireNotNull(extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY])
        val context = application.applicationContext
        // The handle exposes the arguments the screen was opened with, which the key lookups below
        // read.
        val savedStateHandle = extras.createSavedStateHandle()

        // Creation fails when the SDK has no contact repository available.
        val contactRepository = EventPluginSDK.getContactRepository() ?: throw IllegalArgumentException("Required value was null.")

        val schedulingCommonRepository = SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(context)
        val scheduleDisplayMapper = ScheduleDisplayMapper(
            context = context,
            availableCurrencies = CountryHelper.readCountryCurrencyJson(context),
            priceHelper = Helper()
        )
        val noSchedulesMessageMapper = NoSchedulesMessageMapper(
            context = context,
            accessType = ContactAppPreferences.accessType
        )

        // A missing flag counts as false, for both this one and showAllServices.
        val isService = savedStateHandle.get<Boolean>(IS_SERVICE_KEY) ?: false
        val showAllServices = savedStateHandle.get<Boolean>(SHOW_ALL_KEY) ?: false
        // A null, blank or "all_staff" argument falls back to the stored user id, or to an empty
        // string when none is stored. For example, "all_staff" gives the user id, while "p1" is
        // kept.
        val providerId = savedStateHandle.get<String?>(PROVIDER_ID_KEY)
            .let { if (it.isNullOrBlank() || it == "all_staff") null else it }
            ?: EventPluginPreferences.userId.orEmpty()

        // The view model is returned whatever modelClass was asked for; the unchecked cast to T
        // relies on callers asking only for SelectServiceViewModel.
        return SelectServiceViewModel(
            schedulingRepository = schedulingCommonRepository,
            contactRepository = contactRepository,
            scheduleDisplayMapper = scheduleDisplayMapper,
            noSchedulesMessageMapper = noSchedulesMessageMapper,
            isService = isService,
            showAllServices = showAllServices,
            providerId = providerId
        ) as T
    }
}

private const val IS_SERVICE_KEY = "isService"

private const val PROVIDER_ID_KEY = "providerId"

private const val SHOW_ALL_KEY = "showAllServices"
