/*
 * Renders a profile's action row (SMS, call and, for one account and staff contacts only, video
 * call) and turns taps into outbound calls or chat. Taps do not act directly: they write the
 * shared mode (isSmsOpen), the chosen number and the bottom-sheet state, and a LaunchedEffect
 * watching those values decides what happens next. The business-call dialog's listener and the
 * effect both end in initiateOutboundCall, which checks the network and maps the call through
 * ContactSdk. Only after that does it dial with ACTION_CALL or request CALL_PHONE.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.compose.components.BusinessCallNoticeDialog
import com.nordevio.androidcommons.compose.components.OutBoundCallClickListener
import com.nordevio.androidcommons.enums.ConvType
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.sealed.CallState
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.enums.ContactType
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.isNetworkAvailable
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.ui.profile.BottomSheetType
import com.nordevio.contactmodule.unified.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun ProfileIconsBc(
    contact: Contact? = null,
    phoneNumberSelected: MutableState<String?>,
    currentBottomSheet: MutableState<BottomSheetType?>,
    isSmsOpen: MutableState<String>,
    openSheet: () -> Job,
    closeSheet: () -> Job,
    onSmsClick: () -> Unit,
    onCallClick: () -> Unit,
    onVideoCallClick: (CallState) -> Unit,
    navToOtp: (String) -> Unit,
    openConnectChat: () -> Unit,
    openEarlyAccess: () -> Unit,
    onChangeBottomSheet: (BottomSheetType) -> Unit
) {

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Seeded from the SDK preference and saved across configuration changes, so the dialog
    // checkbox keeps its value while the dialog is open.
    val doNotShowAgainCheck = rememberSaveable { mutableStateOf(ContactSdk.doNotShowOutBoundCallNotice()) }
    val showBusinessCall = rememberSaveable { mutableStateOf(false) }
    // Plain remember, not saveable: it is refilled from getCallerIds on every run of the effect
    // below.
    val callerId = remember { mutableStateOf("") }


    // Rebuilt on each composition, but it only touches remembered state holders, so every callback
    // reads current values.
    val outBoundCallClickListener = object : OutBoundCallClickListener {

        override fun dialogDismissClick() {
            showBusinessCall.value = false
            phoneNumberSelected.value = null
            closeSheet.invoke()
        }

        override fun doNotShowAgainClick(isChecked: Boolean) {
            doNotShowAgainCheck.value = isChecked
        }

        // The number is captured by let and cleared before dialing, so a later tap on the same
        // number changes the effect key again and is not ignored.
        override fun onBusinessNumberNoticeAccepted() {
            showBusinessCall.value = false
            closeSheet.invoke()
            scope.launch {
                phoneNumberSelected.value?.let {
                    phoneNumberSelected.value = null
                    initiateOutboundCall(
                        context,
                        doNotShowAgainCheck.value,
                        callerId.value,
                        it,
                        callerId.value
                    )
                }
            }
        }
    }

    // Restarts whenever the selected number or sheet changes, including when the number is cleared
    // to null. The work runs in the composable's scope, not the effect's own, so a key change
    // starts another run without cancelling one already in flight.
    LaunchedEffect(phoneNumberSelected.value, currentBottomSheet.value) {
        scope.launch(Dispatchers.IO) {
            // Caller ids are fetched off the main thread on every run, even when no number is
            // selected. Only the default id is kept, or an empty string.
            callerId.value = getCallerIds()
            withContext(Dispatchers.Main){
                // Routing starts only once a number is chosen and no sheet type is set. A
                // single-number tap sets exactly that state, while the multi-number path opens the
                // PHONE sheet and leaves this guard false.
                if (!phoneNumberSelected.value.isNullOrBlank() && currentBottomSheet.value == null) {
                    closeSheet.invoke()
                    // Branch order matters. SMS mode opens chat even without a caller id, while
                    // call mode checks in turn for a caller id, the call permission, OTP
                    // verification and whether the notice is suppressed. For example, a verified
                    // user with permission and the notice suppressed goes straight to dialing.
                    when {
                        isSmsOpen.value == "sms" -> {
                            openConnectChat.invoke()
                            // Clearing the selection lets the next tap on the same number count as
                            // a change.
                            phoneNumberSelected.value = null
                        }

                        callerId.value.isBlank() -> {
                            openEarlyAccess.invoke()
                        }

                        // Requires the composable to be hosted in an Activity context, because the
                        // cast throws otherwise.
                        !isCallPermissionAvailable(context) -> requestPermission(
                            context as Activity,
                            callerId.value
                        )

                        !ContactSdk.isOtpVerified() -> {
                            // Cannot fail here because the guard above already proved the value is
                            // not null or blank.
                            navToOtp.invoke(requireNotNull(phoneNumberSelected.value))
                            phoneNumberSelected.value = null
                        }

                        // Reads the stored preference rather than the local checkbox state, so it
                        // reflects the last saved choice.
                        ContactSdk.doNotShowOutBoundCallNotice() -> {
                            outBoundCallClickListener.onBusinessNumberNoticeAccepted()
                        }

                        else -> {
                            // The dialog is drawn below on the next composition, as long as a
                            // number is still selected.
                            showBusinessCall.value = true
                        }
                    }
                }
            }
        }
    }


    val secondaryColor = Color.rippleColor

    var smsModifier: Modifier

    // Keeps only phone entries whose deleted flag is exactly false, then puts primary entries
    // first. The sort is stable, so [A, B(primary), C] becomes [B, A, C].
    val list = contact?.linkedContactMethods?.filter { it.type == "phone" && it.deleted == false }?.
    sortedWith(compareByDescending { it.primary == true })

    val listSize = list?.size ?: 0

    // The first entry after sorting, so the primary number when one exists. It is an empty string
    // when the contact has no usable phone, which sends taps to the fallback callbacks.
    val bpn = list?.firstOrNull()?.value ?: ""

    if (showBusinessCall.value) {
        phoneNumberSelected.value?.let {
            BusinessCallNoticeDialog(
                showBusinessCall.value,
                callerId.value,
                it,
                doNotShowAgainCheck.value,
                outBoundCallClickListener
            )
        }
    }

    val smsIcon = painterResource(R.drawable.ic_message_button)
    val callIcon = painterResource(R.drawable.ic_call_button)
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // Shared size and circular clip for the SMS icon; the click behaviour is added to it just
        // below.
        smsModifier = Modifier
            .padding(7.dp)
            .width(31.dp)
            .height(31.dp)
            .clip(CircleShape) // Clip the Icon to a circular shape

        // For staff or guest contacts, a tap only opens chat and there is no long press. A null
        // contactType never equals "guest".
        val smsModifier =
            if (contact?.isStaff == true || contact?.contactType.equals("guest")) {
                smsModifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = secondaryColor),
                    onClick = {
                        openConnectChat.invoke()
                    }
                )
            } else {
                smsModifier.combinedClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = secondaryColor),
                    onLongClick = remember(bpn, isSmsOpen, onChangeBottomSheet, phoneNumberSelected, openSheet, onSmsClick) {
                        {
                            if (bpn.isNotEmpty()) {
                                isSmsOpen.value = "sms"
                                onChangeBottomSheet.invoke(BottomSheetType.PHONE_LONG_PRESS)
                                phoneNumberSelected.value = bpn
                                openSheet()
                            } else {
                                onSmsClick()
                            }
                        }
                    },
                    onClick = remember(bpn, listSize, isSmsOpen, onChangeBottomSheet, openSheet, currentBottomSheet, phoneNumberSelected, onSmsClick) {
                        {
                            AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Profile_Fragment", event = "cust_profile_sms"))
                            if (bpn.isNotEmpty()) {
                                // With two or more numbers, the PHONE sheet opens so the user can
                                // pick one. With exactly one, the number is selected directly and
                                // the sheet type is cleared, which satisfies the effect's guard
                                // and starts routing.
                                if (listSize > 1) {
                                    isSmsOpen.value = "sms"
                                    onChangeBottomSheet.invoke(BottomSheetType.PHONE)
                                    openSheet()
                                } else {
                                    isSmsOpen.value = "sms"
                                    currentBottomSheet.value = null
                                    phoneNumberSelected.value = bpn
                                }
                            } else {
                                // No usable number, so the choice is handed to the caller's SMS
                                // handler.
                                onSmsClick()
                            }
                        }
                    })
            }

        Icon(
            painter = smsIcon,
            contentDescription = "sms",
            Modifier.then(smsModifier),
            tint = androidx.compose.ui.graphics.Color.Unspecified
        )
        // Mirrors the SMS icon, but with mode "call" and the call fallback, so the effect takes
        // the call branches instead of opening chat.
        Icon(
            painter = callIcon,
            contentDescription = "call",
            Modifier
                .padding(7.dp)
                .width(31.dp)
                .height(31.dp)
                .clip(CircleShape)
                .combinedClickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = secondaryColor),
                    onLongClick = remember(bpn, isSmsOpen, onChangeBottomSheet, phoneNumberSelected, openSheet, onCallClick) {
                        {
                            if (bpn.isNotEmpty()) {
                                isSmsOpen.value = "call"
                                onChangeBottomSheet(BottomSheetType.PHONE_LONG_PRESS)
                                phoneNumberSelected.value = bpn
                                openSheet()
                            } else {
                                onCallClick()
                            }
                        }
                    },
                    onClick = remember(bpn, listSize, isSmsOpen, onChangeBottomSheet, openSheet, currentBottomSheet, phoneNumberSelected, onCallClick) {
                        {
                            AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Profile_Fragment", event = "cust_profile_call"))
                            if (bpn.isNotEmpty()) {
                                if (listSize > 1) {
                                    isSmsOpen.value = "call"
                                    onChangeBottomSheet.invoke(BottomSheetType.PHONE)
                                    openSheet()
                                } else {
                                    isSmsOpen.value = "call"
                                    currentBottomSheet.value = null
                                    phoneNumberSelected.value = bpn
                                }
                            } else {
                                onCallClick()
                            }
                        }
                    }),
            tint = androidx.compose.ui.graphics.Color.Unspecified
        )

        // The video action appears only for this account id (compared ignoring case) and only for
        // staff contacts.
        if (ContactAppPreferences.accountId.equals("SEN42", ignoreCase = true)) {
            if (contact?.isStaff == true) {
                val callState = remember { mutableStateOf<CallState>(CallState.BothFree) }
                // Collects call-state updates for this contact and restarts when the contact id
                // changes. A missing id is sent as an empty string.
                LaunchedEffect(contact?.id) {
                    ContactSdk.getCallState(
                        contact?.id ?: "",
                        ConvType.DIRECT.value,
                        (contact?.contactType == ContactType.GUEST.value)
                    ).collect {
                        callState.value = it
                    }
                }
                val videoIcon = painterResource(com.nordevio.contactmodule.R.drawable.ic_profile_video_call)
                Icon(
                    painter = videoIcon,
                    contentDescription = "video call",
                    Modifier
                        .padding(7.dp)
                        .width(31.dp)
                        .height(31.dp)
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(color = secondaryColor),
                            onClick = remember(contact, openConnectChat, onVideoCallClick) {
                                {
                                    val currentCallState = callState.value
                                    // When a call can start, the link is shared and chat opens.
                                    // Otherwise the current state is passed out so the caller can
                                    // explain why the call is not possible.
                                    if (currentCallState.canStartCall() && contact != null) {
                                        AnalyticsHelper.trackEvent(AnalyticsEvent(component = "Profile_Fragment", event = "cust_profile_video_call"))
                                        ContactSdk.shareGmeetLink(contact)
                                        openConnectChat()
                                    } else {
                                        onVideoCallClick(currentCallState)
                                    }
                                }
                            }),
                    tint = androidx.compose.ui.graphics.Color.Unspecified
                )
            }
        }
    }
}

/**
 * Stops early with a toast when offline, asks the SDK to map the call, and only then dials or
 * requests permission. Any exception, including one thrown by the Activity cast, ends in a generic
 * toast.
 */
suspend fun initiateOutboundCall(context: Context, doNotShowAgainClick: Boolean, fromNumber: String, toNumber: String, businessNumber: String) {
    val mapCallResponse: Boolean
    try {
        if (!context.isNetworkAvailable()) {
            context.showToast("Please check your internet connection", 1)
            return
        }
        // A null result from the SDK counts as failure, just like false.
        mapCallResponse = ContactSdk.mapOutBoundCall(doNotShowAgainClick, fromNumber, toNumber, businessNumber) == true
        if (mapCallResponse) {
            if (isCallPermissionAvailable(context)) {
                // Dials fromNumber; the call site passes the caller id as both fromNumber and
                // businessNumber.
                placeCallUsingDialer(context, fromNumber)
            } else {
                requestPermission(context as Activity, fromNumber)
            }
        } else {
            context.showToast("Failed Initiate call please try again later", 1)
        }
    } catch (e: Exception) {
        context.showToast("Something went wrong please try again later", 1)
    }
}

/**
 * Places the call at once if permission is already granted. Otherwise it only starts the system
 * request with code 101 and returns without waiting for the result.
 */
fun requestPermission(activity: Activity, bpn: String) {
    if (isCallPermissionAvailable(activity)) {
        placeCallUsingDialer(activity, bpn)
    } else {
        ActivityCompat.requestPermissions(
            activity, listOf(Manifest.permission.CALL_PHONE).toTypedArray(), 101
        )
    }
}

fun isCallPermissionAvailable(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context, Manifest.permission.CALL_PHONE
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * ACTION_CALL places the call immediately, without showing the dialer first, which is why callers
 * check CALL_PHONE beforehand. The number is inserted into the tel URI as it is.
 */
private fun placeCallUsingDialer(context: Context, bpn: String) {
    val intent = Intent(Intent.ACTION_CALL)
    intent.data = Uri.parse("tel:$bpn")
    context.startActivity(intent)
}

/**
 * Takes the first caller id marked as default, or an empty string when there is none. In the
 * effect's call path, that empty string leads to openEarlyAccess.
 */
private suspend fun getCallerIds() = ContactSdk.getCallerIds().find { it.isDefault == true }?.callerId ?: ""
