/*
 * Draws the top of a profile screen inside one Box: a back button at the top left, a centered
 * column that passes the contact and most action callbacks down to UserInfo, and a row of action
 * icons at the top right. Which icons appear in that row depends on showEditIcon, then on the
 * flags in profileScreenOptions, and at click time on whether the contact is blocked or saved. The
 * shared MutableState holders (selected phone number, current bottom sheet, SMS state) are not
 * read here; they are only forwarded to UserInfo. Every click goes back to the caller through a
 * lambda, and the overflow icon sets the bottom sheet type before it opens the sheet.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.sealed.CallState
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType
import com.nordevio.contactmodule.presentation.ui.profile.ProfileScreenOptions
import com.nordevio.contactmodule.unified.R

import kotlinx.coroutines.Job

/**
 * The callbacks returning Job are launched by the caller, and this code ignores the returned Job.
 * The parameters used directly here are modifier, showEditIcon, isSavedContact,
 * profileScreenOptions and the edit, add, block and analytics lambdas. Most other callbacks and
 * state holders go straight to UserInfo.
 */
@Composable
fun ProfileHeader(
    modifier: Modifier,
    phoneNumberSelected: MutableState<String?>,
    navigateBack: () -> Unit,
    openSheet: () -> Job,
    closeSheet: () -> Job,
    onAppointmentEventClick: () -> Unit,
    onSmsClick: () -> Unit,
    onCallClick: () -> Unit,
    onVideoCallClick: (CallState) -> Unit,
    onEmailClick: () -> Unit,
    contact: Contact? = null,
    isSavedContact: Boolean,
    onVerificationClick: () -> Unit,
    isVerified: Boolean = false,
    showEditIcon: Boolean,
    onEditClicked: () -> Unit,
    onAddClicked: () -> Unit,
    editButtonGoogleAnalytics:()->Unit,
    onChangeBottomSheet:(BottomSheetType)->Unit,
    navToOtp:(String)->Unit,
    openConnectChat:()->Unit,
    openEarlyAccess:()->Unit,
    isEarlyAccessEnabled:Boolean,
    onContactOptionsChanged:(String)->Unit,
    onPhoneClickAction:(String)->Unit,
    onEmailClicked:(String)->Unit,
    onBlockDeleteModalInvoked:()->Unit,
    onBlockedEditClicked:()->Unit,
    profileScreenOptions: ProfileScreenOptions,
    currentBottomSheet: MutableState<BottomSheetType?>,
    isSmsOpen:MutableState<String>
) {

    // Captured once and reused as the ripple color of every clickable icon below.
    val colorScheme = Theme.color

    // The three children all sit in this Box and overlap. Each one places itself with its own
    // align call: TopStart, Center or TopEnd.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        IconButton(
            onClick = navigateBack,
            modifier = Modifier
                .align(alignment = Alignment.TopStart)
                .customTestTag("back")
        ) {
            Icon(
                Icons.AutoMirrored.Default.ArrowBack,
                contentDescription = "Back",
                tint = Theme.color.icon.primary
            )
        }
        // This column is centered in the Box, and its first 60dp are empty space. That space keeps
        // UserInfo below the back button and the icon row, which both sit at the top.
        Column(
            modifier = Modifier
                .align(alignment = Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Without this spacer, the contact details would be drawn under the top icons.
            Spacer(modifier = Modifier.height(60.dp))
            
            val tag = contact?.blocked ?: false
            // isVerificationLoading is always passed as false here. isSelf comes from
            // isCurrentUser, not from the contact itself.
            UserInfo(
                openSheet =openSheet ,
                closeSheet = closeSheet,
                onAppointmentEventClick = onAppointmentEventClick,
                onSmsClick = onSmsClick,
                onCallClick = onCallClick,
                onVideoCallClick = onVideoCallClick,
                navToOtp = navToOtp,
                contact = contact,
                isSelf = profileScreenOptions.isCurrentUser,
                isVerificationLoading = false,
                openConnectChat = openConnectChat,
                openEarlyAccess = openEarlyAccess,
                onEmailClick = onEmailClick,
                phoneNumberSelected = phoneNumberSelected,
                onVerificationClick = onVerificationClick,
                onChangeBottomSheet = onChangeBottomSheet,
                onContactOptionsChanged = onContactOptionsChanged,
                onPhoneClickAction =onPhoneClickAction,
                onEmailClicked = onEmailClicked,
                currentBottomSheet = currentBottomSheet,
                isSmsOpen = isSmsOpen
            )
        }

        // This one value, used as dp, sets three things: the row's right inset, the top padding of
        // the edit and add icons, and the corner radius of the overflow icon.
        val offset = 10f
        Row(
            modifier = Modifier
                .align(alignment = Alignment.TopEnd)
                .absolutePadding(right = offset.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The branches are checked in order, and the first match wins. If showEditIcon is true
            // but isEditAllowed is false, the row stays empty: no add icon and no overflow icon.
            if(showEditIcon) {
                // In this branch, a click logs the "sett_mybusiness_edit" event first and then
                // calls onEditClicked. The blocked check used in the last branch is not applied
                // here.
                if(profileScreenOptions.isEditAllowed) {
                    Icon(
                        painterResource(R.drawable.ic_edit_events),
                        contentDescription = "edit icon",
                        modifier = Modifier
                            .padding(top = offset.dp)
                            .clip(CircleShape)
                            .customTestTag("edit")
                            .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = colorScheme.pressState.primary),
                            onClick = {
                                AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Profile_Fragment", event = "sett_mybusiness_edit"))
                                onEditClicked()
                            }
                        ),
                        tint = Color.Unspecified
                    )
                }
            } else if(profileScreenOptions.isUnsavedContact) {
                // This icon is reached only when showEditIcon is false and the contact is marked
                // unsaved. Its click calls onAddClicked directly, with no analytics.
                Icon(
                    painter = painterResource(R.drawable.ic_plus_grey),
                    contentDescription = null,
                    modifier = Modifier.padding(top = offset.dp)
                        .clip(CircleShape)
                        .customTestTag("add")
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = colorScheme.pressState.primary),
                            onClick = onAddClicked
                        ),
                    tint = Theme.color.icon.primary
                )
            } else {
                // The edit icon needs both flags. For example, isEditAllowed true with
                // isEditConfigured false hides it, while the overflow icon below may still show.
                if(profileScreenOptions.isEditAllowed && profileScreenOptions.isEditConfigured){
                    Icon(
                        painterResource(R.drawable.ic_edit_events),
                        contentDescription = "edit icon",
                        modifier = Modifier
                            .padding(top = offset.dp)
                            .clip(CircleShape)
                            .customTestTag("edit")
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(color = colorScheme.pressState.primary),
                                onClick = {
                                    if(contact?.blocked == true){
                                        // For a blocked contact, the edit click is redirected to
                                        // onBlockedEditClicked, and the edit analytics and
                                        // onEditClicked are skipped.
                                        onBlockedEditClicked()
                                    }
                                    else{
                                        // Analytics runs before the edit callback, so the event is
                                        // recorded even if onEditClicked navigates away.
                                        editButtonGoogleAnalytics()
                                        onEditClicked()
                                    }
                                }
                            ),
                        tint = Color.Unspecified
                    )
                }

                // This check is independent of the edit icon above, so both icons can appear side
                // by side. It shows if blocking is configured, or if edit/delete is both shown and
                // configured.
                if (profileScreenOptions.isBlockConfigured || (profileScreenOptions.shouldShowEditDelete && profileScreenOptions.isEditConfigured)) {
                    // The modifier order matters. The padding, including 38dp at the start to
                    // separate it from the edit icon, is applied first. Then clip rounds the inner
                    // area, and the clickable after it keeps the ripple inside that rounded shape.
                    Icon(
                        (painterResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_generic_three_dots)),
                        contentDescription = "edit delete icon",
                        modifier = Modifier
                            .customTestTag(tag = "more")
                            .padding(start = 38.dp, top = 12.dp,end = 8.dp)

                            .clip(RoundedCornerShape(offset.dp))
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(color = colorScheme.pressState.primary),
                                onClick = {
                                    if (!isSavedContact) {
                                        // For an unsaved contact, the block/delete modal opens
                                        // instead of the bottom sheet, and nothing is logged.
                                        onBlockDeleteModalInvoked()
                                    } else {
                                        AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Profile_Fragment", event = "cust_profile_edit"))
                                        // The sheet type must be set before openSheet is called,
                                        // so the sheet shows the EDIT_DELETE content rather than
                                        // whatever type currentBottomSheet held before.
                                        onChangeBottomSheet(BottomSheetType.EDIT_DELETE)
                                        openSheet()
                                    }
                                }
                            )
                    )
                }
            }
        }
    }
}
