/*
 * Builds WidgetSettingViewModel instances for ViewModelProvider and throws for any other requested
 * class.
 */
package ui.generalSettingSection.widgetSetting

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class WidgetSettingViewModelFactory : ViewModelProvider.Factory {

	override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
		// isAssignableFrom also accepts supertypes of WidgetSettingViewModel, such as ViewModel
		// itself.
		if (modelClass.isAssignableFrom(WidgetSettingViewModel::class.java)) {
			@Suppress("UNCHECKED_CAST")
			return WidgetSettingViewModel() as T
		}

		throw IllegalArgumentException("Unknown ViewModel class")
	}
}
