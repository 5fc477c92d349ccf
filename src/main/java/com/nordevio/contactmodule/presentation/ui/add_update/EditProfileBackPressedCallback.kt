/*
 * Handles the system back press for the edit-profile screen and is enabled from creation. Each
 * press closes at most one overlay, checked in a fixed order: the country list, then the
 * add-field, website-or-social, camera and action sheets. The sheet states are only read here.
 * Closing goes through the hide lambdas passed in, whose returned Jobs are not awaited. When
 * nothing is open, it shows an alert built from the view model's name and changes-made flag, and
 * that alert's navigate-back callback leaves the screen.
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
import kotlinx.coroutines.Job

class EditProfileBackPressedCallback(
    private val addFieldSheetState: ModalBottomSheetState,
    private val hideAddFieldSheet: () -> Job,
    private val websiteOrSocialSheetState: ModalBottomSheetState,
    private val hideWebsiteOrSocialSheet: () -> Job,
    private val cameraSheetState: ModalBottomSheetState,
    private val hideImageSheet: () -> Job,
    private val actionSheetState: ModalBottomSheetState,
    private val hideActionSheet: () -> Job,
    private val composeView: ComposeView,
    private val fragment: EditProfileFragment,
    private val countryListFor: MutableState<Pair<String, Int>?>,
) : OnBackPressedCallback(true) {
    // Closes the topmost open overlay first; only asks to leave the screen when nothing is open
    override fun handleOnBackPressed() {
        // A non-null pair means the country list is showing, and clearing it closes the list
        // without touching any sheet.
        if (countryListFor.value != null) {
            countryListFor.value = null
        } else if (addFieldSheetState.isVisible) {
            hideAddFieldSheet()
        } else if (websiteOrSocialSheetState.isVisible) {
            hideWebsiteOrSocialSheet()
        } else if (cameraSheetState.isVisible) {
            hideImageSheet()
        } else if (actionSheetState.isVisible) {
            hideActionSheet()
        } else {
            // The name and changesMade values are read when back is pressed, but navigateBack runs
            // later, so the fragment may be detached by then.
            showAlertDialog(
                context = composeView.context,
                input = fragment.viewModel.name.value,
                changesMade = fragment.viewModel.changesMade.value,
                navigateBack = {
                    SentryHelper.addBreadcrumbWithCategory(
                        ContactSentry.EditProfileFragment.value + "editProfileFragment_handleOnBackPressed_positiveOptionClick ",
                        icon = SentryHelper.IconEnum.INFO,
                        category = ContactSentry.Contact.value,
                    )
                    if (fragment.isAdded) {
                        // Navigation happens only while the fragment is still added, and the
                        // app-lock bypass flag is cleared only on this path.
                        composeView.findNavController().navigateUp()
                        AndroidCommonPreference.byPassApplock = false
                    } else {
                        // When the fragment is detached, navigation is skipped, byPassApplock
                        // stays as it was, and the case is only reported.
                        SentryHelper.captureMessageAsPerContactModule("Edit profile - View is detached from the activity")
                    }
                }
            )
        }
    }

}
