/*
 * Shows a notice sheet pinned to the bottom of a full-screen dialog: a title with a close icon, an
 * explanatory message, the formatted phone number under a caller-ID label, a "do not show again"
 * checkbox row and an acknowledge button. The composable keeps no state of its own. Visibility and
 * the checkbox value come from the caller, and every tap is only reported through the optional
 * OutBoundCallClickListener. The caller must therefore store the results, then pass new visible
 * and doNotShowAgain values so that recomposition changes what is shown. A preview renders it with
 * sample values and no listener.
 */
package com.nordevio.androidcommons.compose.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.extension.formatNumberForDisplay
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCheckBox
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton

/**
 * Stateless UI: with a null listener, the close icon, the checkbox row, the button and the
 * dialog's own dismiss request all do nothing. The dialog stays open until the caller passes
 * visible = false.
 */
@Composable
fun BusinessCallNoticeDialog(
    visible: Boolean,
    phoneNumber: String = "",
    callerIdNumber: String = "",
    doNotShowAgain: Boolean,
    listener: OutBoundCallClickListener?,
) {
    // When hidden, nothing is composed, so no dialog window exists. Past this line visible is
    // always true, which is the value the AnimatedVisibility below receives.
    if (!visible) return
    // onDismissRequest (for example, a back press) only notifies the listener; it does not close
    // anything itself. usePlatformDefaultWidth = false lets the content use the whole window
    // width, so the sheet can span edge to edge.
    Dialog(
        onDismissRequest = {
            listener?.dialogDismissClick()
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        ),
        content = {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // The Column above uses Arrangement.Bottom, so the sheet sits at the bottom of the
                // window. The offset lambdas return the sheet's full height, so it slides in from
                // just below the bottom edge and out to it, each taking 420 ms with
                // FastOutSlowInEasing.
                AnimatedVisibility(
                    visible = visible,
                    enter = slideInVertically(
                        initialOffsetY = { it },
                        animationSpec = tween(
                            durationMillis = 420,
                            delayMillis = 0,
                            easing = FastOutSlowInEasing
                        )
                    ),
                    exit = slideOutVertically(
                        targetOffsetY = { it },
                        animationSpec = tween(
                            durationMillis = 420,
                            delayMillis = 0,
                            easing = FastOutSlowInEasing
                        )
                    ),
                    content = {
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
                            elevation = 8.dp
                        ) {
                            // Modifier order matters here: padding comes before background, so the
                            // canvas colour fills only the area inside the 24/20/24/24 dp inset.
                            // The inset itself shows the Surface colour.
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 24.dp).background(color = Theme.color.background.canvas),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // SpaceBetween pushes the title to the start and the close icon to
                                // the end of the full-width row.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = stringResource(R.string.android_commons_important_notice),
                                        color = Theme.color.text.primary,
                                        lineHeight = 24.sp,
                                        style = Theme.typography.text.t16.strong
                                    )
                                    // The 12 dp icon is the tap target. It sends the same
                                    // dialogDismissClick as the system dismiss request, so the
                                    // listener cannot tell the two apart.
                                    Icon(
                                        imageVector = ImageVector.vectorResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_generic_close_black),
                                        contentDescription = null,
                                        modifier = Modifier.size(12.dp).clickable(
                                            onClick = {
                                                listener?.dialogDismissClick()
                                            }
                                        ),
                                        tint = Theme.color.icon.secondary
                                    )
                                }
                                Text(
                                    text = stringResource(R.string.android_commons_calls_are_connected_via_your_mobile),
                                    modifier = Modifier.padding(top = 16.dp),
                                    color = Theme.color.text.primary,
                                    lineHeight = 22.sp,
                                    style = Theme.typography.text.t14.regular
                                )
                                Text(
                                    text = stringResource(R.string.android_commons_your_caller_id_will_display_as),
                                    modifier = Modifier.padding(top = 16.dp),
                                    color = Theme.color.text.secondary,
                                    lineHeight = 22.sp,
                                    style = Theme.typography.text.t14.regular
                                )
                                // The caller-ID line displays phoneNumber after the
                                // formatNumberForDisplay extension, in the largest style on the
                                // sheet.
                                Text(
                                    text = phoneNumber.formatNumberForDisplay(),
                                    modifier = Modifier.padding(top = 6.dp),
                                    color = Theme.color.text.primary,
                                    lineHeight = 32.sp,
                                    style = Theme.typography.header.t24.strong
                                )
                                // The vertical padding sits outside the 1 dp line, adding 16 dp of
                                // space above and below it.
                                Divider(
                                    modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                                    color = Theme.color.border.tertiary,
                                    thickness = 1.dp,
                                )
                                // The whole row, including the label text, is the tap target. It
                                // reports the inverse of the current value: with doNotShowAgain =
                                // false, a tap sends true. The checkbox only changes once the
                                // caller feeds that value back in.
                                Row(
                                    modifier = Modifier.wrapContentSize().clickable(
                                        onClick = {
                                            listener?.doNotShowAgainClick(!doNotShowAgain)
                                        }
                                    ),
                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The checkbox is given only its checked value and no click
                                    // handler here; toggling goes through the row's clickable
                                    // above.
                                    CommonCheckBox(
                                        checked = doNotShowAgain
                                    )
                                    Text(
                                        text = stringResource(R.string.android_commons_do_not_show_me_again),
                                        color = Theme.color.text.primary,
                                        lineHeight = 22.sp,
                                        style = Theme.typography.text.t14.regular
                                    )
                                }
                                // Acceptance only calls onBusinessNumberNoticeAccepted. It neither
                                // hides the dialog nor passes the checkbox value, so the caller
                                // must use the doNotShowAgain value it last stored and set visible
                                // to false itself.
                                CommonTextButton(
                                    modifier = Modifier.fillMaxWidth().padding(top = 24.dp).height(46.dp),
                                    buttonText = stringResource(R.string.android_commons_i_understand),
                                    colors = ButtonDefaults.buttonColors(
                                        backgroundColor = Theme.color.background.accent,
                                        contentColor = Theme.color.text.onPrimary
                                    ),
                                    textStyle = Theme.typography.text.t14.strong.copy(lineHeight = 22.sp),
                                    onClick = {
                                        listener?.onBusinessNumberNoticeAccepted()
                                    },
                                )
                            }
                        }
                    }
                )
            }
        }
    )
}

/**
 * Sample values with a null listener: the sheet renders with the checkbox unchecked, and every tap
 * is ignored.
 */
@InternalAppLevelPreview
@Composable
fun BusinessCallDialogPreview() {
    // formatNumberForDisplay receives "+1 5555550100" here, so the preview shows whatever that
    // extension produces for that input.
    BusinessCallNoticeDialog(
        visible = true,
        phoneNumber = "+1 5555550100",
        callerIdNumber = "+91 5555550199",
        doNotShowAgain = false,
        listener = null
    )
}
