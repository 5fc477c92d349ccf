package com.nordevio.contactmodule.presentation.compose.components.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.toArgb
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.dialog.Dialogs
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.unified.R
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider

/**
 * Displays a native alert dialog, progress indicator or toast related to Contact/Staff deletion.
 *
 * The function handles multiple deletion-related states using a `when` block:
 *
 * - **EVENTS_ZERO_STAFF**:
 *   Shows a confirmation dialog for deleting a staff member who has no associated events.
 *   → Calls [onDismiss] and then [onStaffDelete] if confirmed, or [onDismiss] if canceled.
 *
 * - **EVENTS_ZERO**:
 *   Shows a confirmation dialog to delete a customer with no associated events.
 *   → Uses [onFirstDelete] when "Yes, Delete" is clicked.
 *
 * - **DELETE_CONFORM**:
 *   Displays a final confirmation dialog before deletion.
 *   → Calls [onConfirmDelete] when confirmed, or [onDismiss] if canceled.
 *
 * - **EVENTS_API_ERROR**:
 *   Handles API failures. Shows a toast and triggers [backToContactList] with false flag.
 *
 * - **DELETE_SUCCESS**:
 *   Executes after deletion completes. Shows a success toast and returns to contact list.
 *
 * - **EVENTS_API_CALL**:
 *   Shows a progress bar and checks future appointments (staff) or events (customer).
 *
 * - **DELETE_FAIL**:
 *   Shows an error toast and calls [backToContactList] with false.
 *
 * - **EVENTS_NOT_ZERO**:
 *   Dialog for situations where the contact cannot be deleted because active events exist.
 *   → "Got It" calls [updateShowStatus] with "START" and then [onShowHistory].
 *
 * - **DELETE_API_CALLED**:
 *   Shows a progress bar while the delete call is running.
 *
 * Any unrecognized `progressState` values are ignored.
 *
 * @param terminologyStringProvider Supplies customer-related texts.
 * @param isTeamMember Selects the team member description instead of the staff one.
 * @param progressState The current state indicating which alert scenario to handle.
 * @param contact Observes the current [Contact] details.
 * @param isUserStaff Flag indicating whether the user being deleted is a staff.
 * @param context Used to access Android resources and show system dialogs or toasts.
 * @param onDismiss Action invoked when the dialog is dismissed.
 * @param onStaffDelete Action invoked when deleting a staff with zero events.
 * @param onFirstDelete Action invoked when deleting a customer with zero events.
 * @param onConfirmDelete Action invoked when final confirmation leads to deletion.
 * @param backToContactList Invoked to navigate back to the contact list, with true after a successful deletion and false on failure.
 * @param onShowHistory Called when "Got It" is clicked to show deletion history or handle further UI transitions.
 * @param hasFutureAppointments Invoked to check future appointments of a staff.
 * @param getEvents Invoked to load the events of a customer.
 * @param updateShowStatus Lambda to update the show status of the alert.
 */

@Composable
internal fun ShowDeleteAlertDialog(
    terminologyStringProvider: ContactModuleTerminologyStringProvider,
    isTeamMember: Boolean,
    context: Context,
    contact: State<Contact?>,
    progressState: String,
    isUserStaff: State<Boolean>,
    onDismiss: () -> Unit,
    onFirstDelete: () -> Unit,
    onStaffDelete: () -> Unit,
    onConfirmDelete: () -> Unit,
    backToContactList: (Boolean) -> Unit,
    onShowHistory: () -> Unit,
    hasFutureAppointments: () -> Unit,
    getEvents: () -> Unit,
    updateShowStatus: (String) -> Unit
) {
    // progressState is matched by exact, case-sensitive text. Each branch runs its dialog, toast or
    // callback in a LaunchedEffect, so it runs once when the branch enters composition.
    when (progressState) {
        "EVENTS_ZERO_STAFF" -> {
            // If contact is null, contactName?.first is null and %s formats it as the text "null"
            // in the title.
            val contactName = contact.value?.let { DisplayNameHelper.getContactDisplayName(it) }

            LaunchedEffect(Unit) {
            Dialogs().showNativeDialog(
                context = context,
                title = String.format(
                    context.getString(R.string.contact_delete_dialog_delete_user_title),
                    contactName?.first
                ),
                description = if (isTeamMember)
                    context.getString(R.string.contact_delete_staff_delete_team_member_description)
                else
                    context.getString(R.string.contact_delete_staff_delete_staff_description),
                negativeOptionTitle = context.getString(R.string.contact_common_cancel_text),
                positiveOptionTitle = context.getString(R.string.contact_common_delete_text),
                positiveOptionColor = Color.blue500.toArgb(),
                negativeOptionColor = Color.blue500.toArgb(),
                negativeOptionClick = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Profile_Fragment",
                            event = "cust_profile_deletecancel"
                        )
                    )
                    onDismiss()
                },
                positiveOptionClick = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Profile_Fragment",
                            event = "cust_profile_deletecnfrm"
                        )
                    )
                    onDismiss()
                    onStaffDelete()
                },
                isCancelable = true
            )
            }
        }

        "EVENTS_ZERO" -> {

            // The customer dialog takes its message from the terminology provider, not from a
            // fixed resource.
            LaunchedEffect(Unit) {
            showCustDeleteAlert(
                context = context,
                contact = contact,
                onDismiss = onDismiss,
                onFirstDelete = onFirstDelete,
                alertMsg = terminologyStringProvider.getString(
                    ContactModuleTerminologyStringProvider.TerminologyString.Profile.DeleteCustomerDescription
                )
            )
            }

        }

        "DELETE_CONFORM" -> {
            val contactName = contact.value?.let { DisplayNameHelper.getContactDisplayName(it) }

            LaunchedEffect(Unit) {
            Dialogs().showNativeDialog(
                context = context,
                title = String.format(
                    context.getString(R.string.contact_delete_confirm_title),
                    contactName?.first
                ),
                description = context.getString(R.string.contact_delete_confirm_description),
                negativeOptionTitle = context.getString(R.string.contact_common_cancel_text),
                positiveOptionTitle = context.getString(R.string.contact_common_confirm_text),
                positiveOptionColor = Color.blue500.toArgb(),
                negativeOptionColor = Color.blue500.toArgb(),
                negativeOptionClick = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Profile_Fragment",
                            event = "cust_profile_deletecancel"
                        )
                    )
                    onDismiss()
                },
                positiveOptionClick = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "Profile_Fragment",
                            event = "cust_profile_deletecnfrm"
                        )
                    )
                    onConfirmDelete()
                },
                isCancelable = true
            )
            }
        }

        "EVENTS_API_ERROR" -> {
            // The false flag sends the user back to the contact list without a successful
            // deletion, and the toast is shown afterwards.
            LaunchedEffect(Unit) {
            backToContactList(false)
            Toast.makeText(
                context,
                context.getText(R.string.contact_toast_message_something_went_wrong),
                Toast.LENGTH_SHORT
            )
                .show()
            }
        }

        "DELETE_SUCCESS" -> {
            // Staff get a fixed resource string; customers get the provider's terminology text.
            val message = if (isUserStaff.value)
                context.getString(R.string.contact_toast_message_staff_deleted_successfully)
            else
                terminologyStringProvider.getString(
                    ContactModuleTerminologyStringProvider.TerminologyString.Toast.CustomerDeletedSuccessfully
                )
            // Keyed on Unit, so the navigation and toast run once when this branch enters
            // composition; recompositions in the same state do not repeat them. The message is
            // captured when the effect first launches.
            LaunchedEffect(Unit) {
                backToContactList(true)
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }

        "EVENTS_API_CALL" -> {
            ComposeProgressBar.CircularProgressBar()
            // Staff are checked for future appointments and customers for events; the result is
            // expected to move progressState on.
            LaunchedEffect(Unit) {
            if (isUserStaff.value) {
                hasFutureAppointments()
            } else {
                getEvents()
            }
            }
        }

        "DELETE_FAIL" -> {
            // This branch does not check isUserStaff; the failure text always comes from the
            // terminology provider.
            LaunchedEffect(Unit) {
            backToContactList(false)

            Toast.makeText(
                context,
                terminologyStringProvider.getString(
                    ContactModuleTerminologyStringProvider.TerminologyString.Toast.CustomerDeleteFailed
                ),
                Toast.LENGTH_SHORT
            ).show()
            }
        }

        "EVENTS_NOT_ZERO" -> {
            // A staff member gets a fixed failure title; a customer gets the delete title with the
            // first name. Both share the staff failure message, filled with fullName, which is
            // also null when contact is null.
            val contactName = contact.value?.let { DisplayNameHelper.getContactDisplayName(it) }

            LaunchedEffect(Unit) {
            Dialogs().showNativeDialog(
                context = context,
                title = if (isUserStaff.value)
                    context.getString(R.string.contact_delete_staff_delete_failure_title)
                else String.format(
                    context.getString(R.string.contact_delete_dialog_delete_user_title),
                    contactName?.first
                ),
                description = String.format(
                    context.getString(R.string.contact_delete_staff_delete_staff_failure_description),
                    contact.value?.fullName
                ),
                positiveOptionColor = Color.blue500.toArgb(),
                negativeOptionColor = Color.blue500.toArgb(),
                negativeOptionTitle = "",
                positiveOptionTitle = context.getString(R.string.contact_delete_dialog_got_it_text),
                negativeOptionClick = {},
                positiveOptionClick = {
                    updateShowStatus("START")
                    onShowHistory()
                },
                isCancelable = true
            )
            }
        }

        "DELETE_API_CALLED" -> {
            // Only the spinner is shown here; the delete call itself is started by whichever
            // handler set this state.
            ComposeProgressBar.CircularProgressBar()
        }

        else -> {
            // other states need no UI
        }

    }


}

/**
 * This is a plain function, not a composable. It is called from a LaunchedEffect in the EVENTS_ZERO
 * branch, so it runs once when that branch enters composition.
 */
private fun showCustDeleteAlert(
    context: Context,
    contact: State<Contact?>,
    onDismiss: () -> Unit,
    onFirstDelete: () -> Unit,
    alertMsg: String
) {
    val contactName = contact.value?.let { DisplayNameHelper.getContactDisplayName(it) }
    Dialogs().showNativeDialog(
        context = context,
        title = "Delete " + contactName?.first + "?",
        description = alertMsg,
        negativeOptionTitle = context.getString(R.string.contact_common_cancel_text),
        positiveOptionTitle = context.getString(R.string.contact_common_yes_delete),
        positiveOptionColor = Color.blue500.toArgb(),
        negativeOptionColor = Color.blue500.toArgb(),
        negativeOptionClick = {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "Profile_Fragment",
                    event = "cust_profile_confcanel"
                )
            )
            onDismiss()
        },
        positiveOptionClick = {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "Profile_Fragment",
                    event = "cust_profile_cnfrmgotit"
                )
            )
            onFirstDelete()
        },
        isCancelable = true
    )
}
