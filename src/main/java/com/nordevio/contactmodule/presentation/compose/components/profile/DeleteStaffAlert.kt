/*
 * Shows a blocking native confirmation dialog for cancelling the appointments of the contacts in
 * toDeleteList, then reports the user's choice to the caller through onAlertClick. The message
 * embeds the list's size, so with three contacts queued the format argument is 3. Both buttons
 * send an analytics event only when isPresence is true. The dialog is created with both its
 * cancelable and its touch-outside flags set to false.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.toArgb
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.dialog.Dialogs
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.unified.R

@Composable
fun DeleteStaffAlert(
    context: Context,
    toDeleteList: State<List<Contact>>,
    isPresence: Boolean,
    onAlertClick: (value: Boolean) -> Unit
)
{
    // Keyed on Unit, the effect runs once when this composable enters composition. Recomposition
    // never reopens the dialog, and the list size is read only at that moment.
    LaunchedEffect(Unit) {
    Dialogs().showNativeDialog(context,context.getString(R.string.contact_cancel_appointments_title),String.format(context.getString(R.string.contact_cancel_appointments_description),toDeleteList.value.size),negativeOptionTitle = context.getString(R.string.contact_common_go_back_text_uppercase),positiveOptionTitle = context.getString(R.string.contact_common_yes_cancel_text_uppercase), positiveOptionColor = Color.blue500.toArgb(), negativeOptionColor = Color.blue500.toArgb(), negativeOptionClick = {if(isPresence) {
        // The go-back button logs its event when isPresence is true, then passes false. The yes
        // button below does the same but passes true.
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Team_Member_Limit_Reached",
                event = "removeteam_confirm_goback"
            )
        )}
        onAlertClick(false)
    }, positiveOptionClick = {
       if(isPresence) {
            AnalyticsHelper.trackEvent(
                AnalyticsEvent(
                    component = "Team_Member_Limit_Reached",
                    event = "removeteam_confirm_yes"
                )
            )}
        onAlertClick(true)}, isCancelable = false, isTouchableOutside = false)
    }
}
