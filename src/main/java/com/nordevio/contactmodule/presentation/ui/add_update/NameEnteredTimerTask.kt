/*
 * Validates an entered name: run launches a coroutine in the view model's scope on the IO
 * dispatcher. It checks the trimmed input against the repository for an existing customer and
 * checks its length. It then writes the resulting error, or the one passed in, onto the name
 * state.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.lifecycle.viewModelScope
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.TimerTask

class NameEnteredTimerTask(
    private val viewModel: NewContactViewModel,
    private var errorMsg: String?,
    private val input: String
) : TimerTask() {

    override fun run() {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // validate the name entry
            if (!errorMsg.isNullOrEmpty() || input.isEmpty()) {
                // already has an error or nothing was entered, so skip validation
            } else {
                // Reached only when no error was passed in and the input is non-empty; the lookup
                // uses trimmed text, so surrounding spaces are ignored.
                val isSameCustomerContactExists =
                    viewModel.repo.isSameCustomerContactExists(input.trim())

                if (isSameCustomerContactExists) {
                    viewModel._nameNotInContactDb.value = true
                    errorMsg = viewModel.terminologyStringProvider.getString(
                        ContactModuleTerminologyStringProvider.TerminologyString.Error.NameExist
                    )
                }

                // This check runs after the duplicate lookup, so for a 1,600-character duplicate
                // name the too-long message replaces NameExist.
                if (input.length > 1500) {
                    errorMsg =
                        viewModel.stringRepository.getString(R.string.contact_input_error_message_full_name_too_long)
                    viewModel.changesMade.value = false
                }
            }

            // set the name entered value with error msg if any
            viewModel.name.value = viewModel.name.value.copy(errorMsg = errorMsg)
        }
    }
}
