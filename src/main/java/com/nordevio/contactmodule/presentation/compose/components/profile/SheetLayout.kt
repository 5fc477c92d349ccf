/*
 * SheetLayout reads the contact held by the view model and builds rows from its live linked
 * methods, or fixed rows for the other sheet types. Every tap is passed to a callback, and the
 * caller does the work. Some rows also close the sheet through closeSheet, while others leave
 * closing to the caller.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType
import com.nordevio.contactmodule.presentation.ui.profile.ProfileViewModel

/**
 * The body of the profile's main bottom sheet, one set of rows per sheet type: the contact's
 * phones (call or message on tap, copy after a long press), its emails, edit or delete, a pending
 * invitation's resend and cancel, and the permission levels. Each row hands its value to the
 * screen's callback.
 */
@Composable
internal fun SheetLayout(
    viewModel: ProfileViewModel,
    type: BottomSheetType,
    copyPhone: (String) -> Unit,
    closeSheet: (BottomSheetType) -> Unit,
    selectRemainder: (String) -> Unit,
    copyEmail: (String) -> Unit,
    startEdit: () -> Unit,
    blockOrDelete: (String) -> Unit,
    resendPrompt: () -> Unit,
    cancelPrompt: () -> Unit,
    isUpdatesPermissionClick: (String) -> Unit,
    triggerPhoneCallIntent: (String) -> Unit,
    triggerEmailIntent: (String) -> Unit,
) {
    // Drops methods marked deleted (a null flag counts as kept) and those with a null or empty
    // value, so no blank row is shown.
    val methods = viewModel.contact.value?.linkedContactMethods.orEmpty().filter { it.deleted != true && !it.value.isNullOrEmpty() }
    Column(Modifier.fillMaxWidth()) {
        when (type) {
            // Both phone types list the same numbers in comparator order; only the tap action
            // differs.
            BottomSheetType.PHONE, BottomSheetType.PHONE_LONG_PRESS ->
                methods.filter { it.type == "phone" }.sortedWith(PhonesPrimaryComparator()).forEach { phone ->
                    SheetRow(phone.value.orEmpty()) {
                        // A plain tap starts the call and leaves the sheet open; after a long
                        // press the tap copies the number and then closes the sheet of that type.
                        if (type == BottomSheetType.PHONE) triggerPhoneCallIntent(phone.value.orEmpty())
                        else { copyPhone(phone.value.orEmpty()); closeSheet(type) }
                    }
                }

            // The order comes from EmailsLoginComparator, which is given the view model; a tap
            // opens the email intent and then closes the sheet.
            BottomSheetType.EMAIL ->
                methods.filter { it.type == "email" }.sortedWith(EmailsLoginComparator(viewModel)).forEach { email ->
                    SheetRow(email.value.orEmpty()) { triggerEmailIntent(email.value.orEmpty()); closeSheet(type) }
                }

            BottomSheetType.EDIT_DELETE -> {
                // Edit calls startEdit first and then passes the "Edit" key to blockOrDelete,
                // which tells the choices apart by this string.
                SheetRow(stringResource(R.string.contact_profile_edit_contact_profile_text)) { startEdit(); blockOrDelete("Edit") }
                SheetRow(stringResource(R.string.contact_common_delete_text)) { blockOrDelete("Delete") }
            }

            BottomSheetType.PENDING_PERMISSION -> {
                // Resend and cancel only open their prompts; the sheet stays as it is until the
                // caller acts.
                SheetRow(stringResource(R.string.contact_common_resend_text)) { resendPrompt() }
                SheetRow(stringResource(R.string.contact_common_cancel_text)) { cancelPrompt() }
            }

            // One row per entry of listPermissionTriple, in its order; a tap passes on the
            // option's server type, not its title.
            BottomSheetType.UPDATE_PERMISSION ->
                viewModel.listPermissionTriple.forEach { option ->
                    SheetRow(option.title) { isUpdatesPermissionClick(option.type) }
                }

            else -> SheetRow(stringResource(R.string.contact_common_cancel_text)) { closeSheet(type) }
        }
    }
}

@Composable
private fun SheetRow(text: String, onClick: () -> Unit) {
    MoreOptionsItem(text = text, modifier = Modifier.fillMaxWidth().clickable(onClick = onClick))
}
