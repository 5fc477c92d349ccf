/*
 * Builds the header of a contact profile: a photo or initials circle, the display name, an
 * optional verification icon, the job title on the user's own profile, a blocked label on chat
 * screens, and one of two rows of action buttons. UserInfo holds no state of its own besides a
 * remembered Helper. It passes its callbacks and the shared MutableState holders straight on to
 * ProfileIconsBc or ProfileIcons. The flags isCall and isSelf, the contact's category and a check
 * of the contact id against the session user id decide which row appears, if any.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.sealed.CallState
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.BlockedLabel
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonProfileCircle
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType

import kotlinx.coroutines.Job

/**
 * All nullable contact fields fall back to empty strings or false, so the header still renders
 * with no contact, showing an empty name and empty initials.
 */
@Composable
fun UserInfo(
    openSheet: () -> Job,
    closeSheet: () -> Job,
    onAppointmentEventClick: () -> Unit,
    onSmsClick: () -> Unit,
    onCallClick: () -> Unit,
    onVideoCallClick: (CallState) -> Unit,
    navToOtp: (String) -> Unit,
    openConnectChat: () -> Unit,
    openEarlyAccess: () -> Unit,
    onEmailClick: () -> Unit,
    onVerificationClick: () -> Unit,
    contact: Contact? = null,
    isSelf: Boolean,
    isChatScreen: Boolean = false,
    isCall: Boolean = false,
    isVerificationLoading: Boolean,
    phoneNumberSelected: MutableState<String?>,
    onChangeBottomSheet: (BottomSheetType) -> Unit,
    onContactOptionsChanged: (String) -> Unit,
    onPhoneClickAction: (String) -> Unit,
    onEmailClicked: (String) -> Unit,
    currentBottomSheet: MutableState<BottomSheetType?>,
    isSmsOpen: MutableState<String>,
) {
    // Kept with remember so one Helper serves the composition instead of a new one on every
    // recomposition.
    val helper = remember {
        Helper()
    }
    // Null when there is no contact; only its first component is shown as the name below.
    val contactFullName = contact?.let {
        DisplayNameHelper.getContactDisplayName(
            it
        )
    }
    // Empty string when the contact or its photoID is missing; the profile circle receives it as
    // the image URL.
    val profileId = contact?.photoID.orEmpty()

    // Runs on every recomposition and logs the raw photoID, which may be null.
    errorLog("userInfo","UserInfo: ${contact?.photoID}")

    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.padding(10.dp), contentAlignment = Alignment.TopStart) {
            // Initials come from fullName with every "#unknown" removed first, so a fullName of
            // exactly "#unknown" reaches getInitialFromFullName as an empty string; a null contact
            // or fullName gives empty initials.
            CommonProfileCircle(
                size = 80.dp,
                fontSize = 36.sp,
                initials = contact?.fullName?.replace("#unknown","")?.let { helper.getInitialFromFullName(it) } ?: "",
                imageUrl = profileId
            )
        }
        // The 50dp side padding limits the width, so a long name is cut to one line with an
        // ellipsis rather than pushing the verification icon off screen.
        Row(
            modifier = Modifier
                .padding(start = 50.dp, top = 14.dp, end = 50.dp)
                .wrapContentSize(),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = contactFullName?.first ?: "",
                style = Theme.typography.text.t18.strong.copy(
                    color = Theme.color.text.primary,
                    fontWeight = FontWeight.W500
                ),
                modifier = Modifier.customTestTag("name"),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Shown only for someone else's profile in call mode; a missing contact counts as
            // unverified.
            if (isSelf.not() && isCall) {
                ContactVerificationIcon(
                    isVerified = contact?.isVerified == true,
                    isLoading = isVerificationLoading,
                    onVerificationClick = onVerificationClick
                )
            }
        }
        if (isSelf) {
            // The spacer sits inside the check so no 4dp gap is left when the title is null or
            // blank.
            if (contact?.title.isNullOrBlank().not()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = contact?.title ?: "",
                    modifier = Modifier
                        .customTestTag("designation"),
                    fontSize = 13.sp,
                    color = Color.grey500,
                    textAlign = TextAlign.Center
                )
            }
        }
        if (isChatScreen) {
            Spacer(modifier = Modifier.height(8.dp))
            BlockedLabel()
        }
        Spacer(modifier = Modifier.height(20.dp))
        // Call branch. A null contact passes both inequality checks, so ProfileIconsBc can receive
        // null. Here the user's own profile is excluded by comparing ids, not by isSelf.
        if (isCall && contact?.category != "company" && contact?.id != SessionAppPreferences.userId) {
            ProfileIconsBc(
                contact = contact,
                phoneNumberSelected = phoneNumberSelected,
                currentBottomSheet = currentBottomSheet,
                isSmsOpen = isSmsOpen,
                openSheet = openSheet,
                closeSheet = closeSheet,
                onSmsClick = onSmsClick,
                onCallClick = onCallClick,
                onVideoCallClick = onVideoCallClick,
                navToOtp = navToOtp,
                openConnectChat = openConnectChat,
                openEarlyAccess = openEarlyAccess,
                onChangeBottomSheet = onChangeBottomSheet
            )

        } else if (isSelf.not() && contact?.category != "company"){
            // Reached when the call condition fails, for example when isCall is false, the contact
            // is a company, or its id equals the session user id. Company contacts get no action
            // row in either mode, and isSelf true gets none here. The options lambda only forwards
            // its argument.
            ProfileIcons(
                openSheet = openSheet,
                onAppointmentEventClick = onAppointmentEventClick,
                onSmsClick = onSmsClick,
                onCallClick = onCallClick,
                onEmailClick = onEmailClick,
                onVerificationClick = onVerificationClick,
                contact = contact,
                isLoading = isVerificationLoading,
                onContactOptionsChanged = { onContactOptionsChanged(it) },
                onPhoneClickAction = onPhoneClickAction,
                onEmailClicked = onEmailClicked,
                onChangeBottomSheet = onChangeBottomSheet
            )
        }
    }
}

/**
 * Shows either a loading spinner or a clickable verified or unverified icon, and never both.
 */
@Composable
private fun ContactVerificationIcon(
    isVerified: Boolean,
    isLoading: Boolean,
    onVerificationClick: () -> Unit
) {
    // While verification is loading, the spinner replaces the icon, so no click can reach
    // onVerificationClick.
    if (isLoading) {
        CommonCircularProgressBar(
            modifier = Modifier.size(20.dp),
            strokeWidth = 2.dp
        )
    } else {
        val resId = if (isVerified) {
            R.drawable.ic_generic_verified
        } else {
            R.drawable.ic_generic_unverified
        }
        // The interaction source is remembered so ripple state survives recomposition; the ripple
        // uses the secondary canvas color.
        Icon(
            imageVector = ImageVector.vectorResource(resId),
            contentDescription = "contact verification",
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.background.canvasSecondary),
                onClick = onVerificationClick
            )
        )
    }
}
