/*
 * Draws a centred row of round action buttons for a contact's profile: message, call and email,
 * plus either an appointment button or a verification badge, depending on the SDK's branding
 * setting. Each message, call or email tap first logs an analytics event. It then checks the
 * contact's non-deleted, non-empty phone or email values. With one value it acts on it directly,
 * with several it opens a chooser bottom sheet, and with none it falls back to a caller handler.
 * The composable keeps no state beyond the ripple interaction sources, so every effect goes
 * through the callbacks passed in.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType
import com.nordevio.contactmodule.unified.R

import kotlinx.coroutines.Job

/**
 * Taps produce effects only through these callbacks. Whenever a chooser is needed, the handlers
 * call onChangeBottomSheet before openSheet, so the sheet's type is set before it opens. A null
 * contact is allowed and sends every button down its fallback path.
 */
@Composable
fun ProfileIcons(
    openSheet: () -> Job,
    onAppointmentEventClick: () -> Unit,
    onSmsClick: () -> Unit,
    onCallClick: () -> Unit,
    onEmailClick: () -> Unit,
    onVerificationClick: () -> Unit,
    contact: Contact? = null,
    isLoading: Boolean,
    onContactOptionsChanged: (key: String) -> Unit,
    onPhoneClickAction: (value: String) -> Unit,
    onEmailClicked: (value: String) -> Unit,
    onChangeBottomSheet: (sheet: BottomSheetType) -> Unit,
) {

    // Despite its name, this is a press-state colour from the theme, used as the ripple colour for
    // every button in the row.
    val rippleRadius = Theme.color.pressState.primary

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Create an appointment Button
        if (ContactSdk.getContactConfiguration()?.isBrandingApp != true) {
            // Shown when the configuration is null or isBrandingApp is anything but true. The
            // verification badge below needs isBrandingApp to be exactly true, so at most one of
            // the two ever appears.
            Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_appointment_button),
            contentDescription = "profile placeholder",
            modifier = Modifier
                .customTestTag("appointment_cta")
                .padding(7.dp)
                .width(31.dp)
                .height(31.dp)
                .clip(CircleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = rippleRadius),
                    onClick = { onAppointmentEventClick() }
                ),
            tint = Color.Unspecified
            )
        }

        // Non-empty values of the contact's non-deleted phone methods
        val phoneNumbers =
            contact?.linkedContactMethods?.filter { it.type == "phone" && it.deleted == false }
                ?.mapNotNull { it.value }?.filter { it.isNotEmpty() } ?: emptyList()

        // Empty values were filtered out above, so phone is "" exactly when phoneNumbers is empty.
        // The isNotEmpty checks below therefore stand for "has at least one usable number".
        val phone = phoneNumbers.firstOrNull() ?: ""

        // Message Icons
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_message_button),
            contentDescription = "sms",
            modifier = Modifier
                .customTestTag("message_cta")
                .padding(7.dp)
                .width(31.dp)
                .height(31.dp)
                .clip(CircleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = rippleRadius),
                    onClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Profile_Fragment",
                                event = "cust_profile_sms"
                            )
                        )
                        if (phone.isNotEmpty()) {
                            // Several numbers, for example two live phone methods, store "sms" as
                            // the pending option, switch the sheet to PHONE and open it so the
                            // user picks one.
                            if (phoneNumbers.size > 1) {
                                onContactOptionsChanged("sms")
                                onChangeBottomSheet(BottomSheetType.PHONE)
                                openSheet()
                            } else {
                                // Exactly one number: "sms" is still recorded as the option, then
                                // that single number goes straight to onPhoneClickAction with no
                                // sheet.
                                onContactOptionsChanged("sms")
                                onPhoneClickAction(phone)
                            }
                        } else {
                            // Reached when the contact is null or has no live, non-empty phone
                            // method.
                            onSmsClick()
                        }
                    }
                ),
            tint = Color.Unspecified
        )

        // Non-empty values of the contact's non-deleted email methods
        val emails =
            contact?.linkedContactMethods?.filter { it.type == "email" && it.deleted == false }
                ?.mapNotNull { it.value }?.filter { it.isNotEmpty() } ?: emptyList()

        // Empty values were filtered out, so emailId is "" exactly when emails is empty.
        val emailId = emails.firstOrNull() ?: ""

        // Call Icons
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_call_button),
            contentDescription = "call",
            modifier = Modifier
                .customTestTag("call_cta")
                .padding(7.dp)
                .width(31.dp)
                .clip(CircleShape)
                .height(31.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = rippleRadius),
                    onClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Profile_Fragment",
                                event = "cust_profile_call"
                            )
                        )

                        if (phone.isNotEmpty()) {
                            // Same branching as the message button, but the stored option key is
                            // "call". A shared PHONE sheet can therefore tell which action the
                            // chosen number is for.
                            if (phoneNumbers.size > 1) {
                                onContactOptionsChanged("call")
                                onChangeBottomSheet(BottomSheetType.PHONE)
                                openSheet()
                            } else {
                                onContactOptionsChanged("call")
                                onPhoneClickAction(phone)
                            }
                        } else {
                            // No usable number, so the call tap goes to the caller's fallback
                            // handler.
                            onCallClick()
                        }
                    }
                ),
            tint = Color.Unspecified
        )

        // Mail Icons
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_mail_button),
            contentDescription = "email",
            modifier = Modifier
                .customTestTag("email_cta")
                .padding(7.dp)
                .width(31.dp)
                .height(31.dp)
                .clip(CircleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = rippleRadius),
                    onClick = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(
                                component = "Profile_Fragment",
                                event = "cust_profile_mail"
                            )
                        )

                        if (emailId.isNotEmpty()) {
                            // Unlike the phone buttons, this path does not call
                            // onContactOptionsChanged; selecting the EMAIL sheet type is all that
                            // tells the sheet what to show.
                            if (emails.size > 1) {
                                onChangeBottomSheet(BottomSheetType.EMAIL)
                                openSheet()
                            } else {
                                // One address: it goes straight to onEmailClicked without opening
                                // a sheet.
                                onEmailClicked(emailId)
                            }
                        } else {
                            // No usable address, or no contact: the caller's fallback handler
                            // runs.
                            onEmailClick()
                        }
                    }
                ),
            tint = Color.Unspecified
        )

        // Contact Verification Icon - only show for non-staff contacts in the branding app
        if (contact != null && !contact.isStaff && ContactSdk.getContactConfiguration()?.isBrandingApp == true) {
            // While loading, a 30dp spinner with 7dp padding takes the badge's place. It has no
            // click handler, so onVerificationClick cannot fire until loading ends.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(7.dp)
                        .size(30.dp),
                    color = colorResource(id = R.color.purple),
                    strokeWidth = 2.dp
                )
            } else {
                // Only isVerified equal to true gives the blue tick; any other value shows the
                // grey one.
                val iconResource = if (contact.isVerified == true) {
                    R.drawable.ic_contact_verification_blue_tick
                } else {
                    R.drawable.ic_contact_verification_grey_tick
                }

                // This badge is drawn with painterResource, while the other buttons use
                // vectorResource. Tapping it calls onVerificationClick no matter which tick is
                // shown.
                Icon(
                    painter = painterResource(id = iconResource),
                    contentDescription = "contact verification",
                    modifier = Modifier
                        .padding(7.dp)
                        .width(31.dp)
                        .clip(CircleShape)
                        .height(31.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = rippleRadius),
                            onClick = { onVerificationClick() }
                        ),
                    tint = Color.Unspecified
                )
            }
        }
    }
}
