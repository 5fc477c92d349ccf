package com.nordevio.recurring_module.presentation.viewModel

import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import com.nordevio.recurring_module.RecurringPluginSDK
import com.nordevio.recurring_module.presentation.utilities.RecurringDeepLink

/**
 * Builds the repeat screens' view model from the plugin's plan data and billing setting; the screen
 * type comes from the screen's arguments ("" when the screen has none).
 */
class RecurringViewModelFactory : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val screenType = extras[DEFAULT_ARGS_KEY]?.getString(RecurringDeepLink.RECURRING_SCREEN_TYPE) ?: ""
        return RecurringViewModel(
            screenType,
            RecurringPluginSDK.commonDatastoreInstance,
            RecurringPluginSDK.isBillingEnabled
        ) as T
    }
}
