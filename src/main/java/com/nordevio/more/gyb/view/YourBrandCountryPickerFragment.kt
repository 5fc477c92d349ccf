/*
 * Hosts a Compose country picker inside a fragment and hands the chosen country back to the screen
 * below it on the back stack. Navigation arguments supply the starting country code, the picker
 * type that selects which list is shown, and a field id. On a click, navigateUpWithValue packs the
 * country's codes together with the picker type and field id into a bundle, stores it on the
 * previous entry's saved state and then pops.
 */
package com.nordevio.more.gyb.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.nordevio.androidcommons.common_list.country.CountryDto
import com.nordevio.androidcommons.common_list.country.CountrySelectionTypeEnum
import com.nordevio.androidcommons.common_list.country.TransitionAnimation
import com.nordevio.androidcommons.common_list.country.compose.CountryPicker
import com.nordevio.more.gyb.model.YourBrandCountryPickerType

class YourBrandCountryPickerFragment : Fragment() {

  private val args: YourBrandCountryPickerFragmentArgs by navArgs()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View = ComposeView(requireContext()).apply {
    // The composition is disposed when the view tree's lifecycle is destroyed, so the picker
    // follows the fragment's view lifecycle rather than window attachment.
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent {
      CountryPicker(
        true,
        initialCountryCode = args.countryCode,
        navigateUp = { findNavController().navigateUp() },
        listType = when (args.pickerType) {
          YourBrandCountryPickerType.COUNTRY_NAME -> CountrySelectionTypeEnum.COUNTRY_SELECTION.listType
          YourBrandCountryPickerType.DIAL_CODE -> 0
          YourBrandCountryPickerType.CURRENCY -> CountrySelectionTypeEnum.CURRENCY_SECTION.listType
        },
        onClick = ::navigateUpWithValue,
        transitionAnimation = TransitionAnimation.LEFT_RIGHT,
      )
    }
  }

  private fun navigateUpWithValue(country: CountryDto) {
    findNavController().apply {
      // The result is written before navigateUp, so the previous entry's SavedStateHandle already
      // holds it when that screen resumes; with no previous entry, the safe calls drop the result
      // silently.
      previousBackStackEntry?.savedStateHandle?.set(
        SELECTED_COUNTRY_ARG,
        bundleOf(
          COUNTRY_CODE_ARG to country.countryCode,
          CURRENCY_CODE_ARG to country.currencyCode,
          PICKER_TYPE_ARG to args.pickerType,
          FIELD_ID_ARG to args.fieldId,
        ),
      )
      navigateUp()
    }
  }

  /**
   * Keys of the result: SELECTED_COUNTRY_ARG names the saved-state entry, and the other four name
   * the fields inside its bundle.
   */
  companion object {
    const val FIELD_ID_ARG = "fieldId"
    const val SELECTED_COUNTRY_ARG = "country"

    const val COUNTRY_CODE_ARG = "countryCode"
    const val CURRENCY_CODE_ARG = "currencyCode"
    const val PICKER_TYPE_ARG = "pickerType"
  }
}
