/*
 * Handles the system back press on the new-contact screen by closing the topmost open layer, one
 * layer per press. The country list, tracked through showCountryListFor, is checked first. Then
 * come the add-field, image, action and website sheets, in that order. Only when none of them is
 * open does it show a dialog built from the view model's name and changesMade values. The dialog's
 * callback logs a breadcrumb and navigates up if the fragment is still attached.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.activity.OnBackPressedCallback
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.findNavController

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule

import kotlin.Pair

import kotlinx.coroutines.Job

class NewContactBackCallback(
    private val addFieldSheetState: ModalBottomSheetState,
    private val hideAddFieldSheet: () -> Job,
    private val imageSheetState: ModalBottomSheetState,
    private val hideImageSheet: () -> Job,
    private val actionSheetState: ModalBottomSheetState,
    private val hideActionSheet: () -> Job,
    private val websiteSheetState: ModalBottomSheetState,
    private val hideWebsiteSheet: () -> Job,
    private val composeView: ComposeView,
    private val fragment: NewContactFragment,
    private val showCountryListFor: MutableState<Pair<String, Int>?>
) : OnBackPressedCallback(true) {

    /**
     * The else-if chain means a single press closes at most one layer, and the Job returned by
     * each hide function is not awaited.
     */
    override fun handleOnBackPressed() {
        if (showCountryListFor.value != null) {
            showCountryListFor.value = null
        } else if (addFieldSheetState.isVisible) {
            hideAddFieldSheet.invoke()
        } else if (imageSheetState.isVisible) {
            hideImageSheet.invoke()
        } else if (actionSheetState.isVisible) {
                hideActionSheet.invoke()
        } else if (websiteSheetState.isVisible) {
            hideWebsiteSheet.invoke()
        } else {
            showAlertDialog(
                composeView.context,
                fragment.viewModel.name.value,
                fragment.viewModel.changesMade.value
            ) {
                SentryHelper.addBreadcrumbWithCategory(
                    ContactSentry.NewContactFragment.value + "newContactFragment_handleOnBackPressed_positiveOptionClick",
                    icon = SentryHelper.IconEnum.INFO,
                    category = ContactSentry.Contact.value
                )
                // Navigation runs only while the fragment is added; otherwise a message is
                // captured to Sentry and the screen stays where it is.
                if (fragment.isAdded) {
                    composeView.findNavController().navigateUp()
                    // The app-lock bypass flag is cleared only after navigating up, not on the
                    // detached path.
                    AndroidCommonPreference.byPassApplock = false
                } else {
                    SentryHelper.captureMessageAsPerContactModule(
                        "Create customer - view is detached from the activity"
                    )
                }
            }
        }
    }
}
