/*
 * Sealed set of one-off profile events: a customer deletion, or a snackbar message to show.
 */
package com.nordevio.contactmodule.presentation.ui.profile.model

sealed class ProfileUiEvent {
    object CustomerDeleted :ProfileUiEvent()
    data class ShowSnackBar(val snackBarMessage:ProfileSnackBarData):ProfileUiEvent()
}
