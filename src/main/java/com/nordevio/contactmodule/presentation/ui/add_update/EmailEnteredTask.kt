/*
 * Validates an entered email as a timer task by launching an IO coroutine in the view model's
 * scope. When no error is set yet and input is non-empty, it looks up contacts by the trimmed
 * email and gets a message and warning flag from checkEmailInContactDb. The message is written
 * back through errorMsg. The input, error and warning are then copied into the email state and
 * into the email list entry at index, with the default email label.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.lifecycle.viewModelScope

import com.nordevio.contactmodule.R

import java.util.TimerTask

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EmailEnteredTask(
    private val model: NewContactViewModel,
    private val errorMsg: Ref.ObjectRef<String>,
    private val input: String,
    private val isPrimary: Boolean,
    private val index: Int
) : TimerTask() {
    override fun run() {
        model.viewModelScope.launch(Dispatchers.IO) {
            // The default (null, true) leaves the warning flag set when the lookup is skipped.
            var contactData = Pair<String?, Boolean>(null, true)
            if (errorMsg.element.isNullOrEmpty() && input.isNotEmpty()) {
                val listOfOtherContactsWithTheAddedEmail =
                    model.repo.getCustomerContactsByEmailId(input.trim())
                contactData = model.checkEmailInContactDb(listOfOtherContactsWithTheAddedEmail)
                errorMsg.element = contactData.first
                // The Save button shows when there is no error or the result counts only as a
                // warning.
                model.showSaveButton.value =
                    errorMsg.element.isNullOrEmpty() || contactData.second
            }
            model.email.value = model.email.value.copy(
                value = input,
                errorMsg = errorMsg.element,
                isWarning = contactData.second
            )
            // Only the primary branch sets isPrimary, so other entries keep their current value.
            if (isPrimary) {
                model._emailList[index] = model._emailList[index].copy(
                    value = input,
                    errorMsg = errorMsg.element,
                    isWarning = contactData.second,
                    //By default label is 'email' only in add new contact
                    label = model.stringRepository.getString(R.string.contact_common_email_text),
                    isPrimary = isPrimary
                )
            } else {
                model._emailList[index] = model._emailList[index].copy(
                    value = input,
                    errorMsg = errorMsg.element,
                    isWarning = contactData.second,
                    //By default label is 'email' only in add new contact
                    label = model.stringRepository.getString(R.string.contact_common_email_text)
                )
            }
        }
    }
}
