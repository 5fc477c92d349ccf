/*
 * A TimerTask that, when it fires, launches an IO coroutine to validate a name entry. It first
 * asks the repository whether a contact with the trimmed name exists. Then, if no error is pending
 * and the input is non-empty, it sets one error in order of priority: an existing contact, a
 * length over 1500, or, for staff only, a link or HTML tags. The error is written to the shared
 * Ref and the name state, and save visibility is updated.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.utils.containsHtmlTags
import com.nordevio.androidcommons.utils.containsLink
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditProfileViewModelNameEnteredTask(
    private val viewModel: EditProfileViewModel,
    private val input: String,
    private val errorMsg: Ref.ObjectRef<String?>
) :TimerTask(){

    override fun run() {
        viewModel.viewModelScope.launch(Dispatchers.IO)  {
            val isSameContactExists =
                viewModel.repo.isSameCustomerContactExists(input.trim())

            // Reset before the checks so a name that no longer matches clears an earlier flag.
            viewModel._nameNotInContactDb.value = false

            // The repository lookup above runs even when this condition fails.
            if (errorMsg.element.isNullOrEmpty() && input.isNotEmpty()) {
                if (isSameContactExists) {
                    viewModel._nameNotInContactDb.value = true
                    errorMsg.element =
                        viewModel.terminologyStringProvider.getString(ContactModuleTerminologyStringProvider.TerminologyString.Error.ContactExist)

                } else if (input.length > 1500) {
                    viewModel.showSaveButton.value = false
                    errorMsg.element = viewModel.stringRepository.getString(
                        if (viewModel.businessProfileState.value.isBusinessProfile) {
                            com.nordevio.contactmodule.R.string.contact_input_error_message_business_name_too_long
                        } else {
                            com.nordevio.contactmodule.R.string.contact_input_error_message_full_name_too_long
                        }
                    )
                }else if((containsLink(input) || containsHtmlTags(input)) && viewModel._isStaff.value){
                    viewModel.showSaveButton.value = false
                    errorMsg.element = viewModel.stringRepository.getString(
                        if (viewModel.businessProfileState.value.isBusinessProfile) {
                            com.nordevio.contactmodule.R.string.contact_input_business_name_error_message_contains_url
                        } else {
                            com.nordevio.contactmodule.unified.R.string.contact_input_full_name_error_message_contains_url
                        }
                    )
                }
            }
            viewModel.name.value = viewModel.name.value.copy(
                errorMsg = errorMsg.element,
            )

            // An existing-contact match shows save even though errorMsg is set, so it acts as a
            // soft error. Otherwise save is left as it was, for example hidden by the length or
            // link branch.
            if (errorMsg.element.isNullOrEmpty() || isSameContactExists) {
                viewModel.showSaveButton.value = true
            }
        }
    }
}
