/*
 * Shows a styled Material snackbar through a SnackbarHostState that the caller owns and fills by
 * calling showSnackbar on it. While that state holds a snackbar, the host draws it with a message,
 * an optional leading icon, an optional spinner and an optional action text that dismisses it. All
 * colours and text styles come from the design-system Theme.
 */
package com.nordevio.androidcommons.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.nordevio.androidcommons.R
import com.nordevio.androiddesignsystem.components.attributes.Theme

/**
 * The object only groups the composable under a name, so callers write
 * CustomSnackBar.CustomComposeSnackBar.
 */
object CustomSnackBar {
    /**
     * icon is a drawable resource id and is read only when showIcon is true; with the defaults the
     * result is a plain message plus an action.
     */
    @Composable
    fun CustomComposeSnackBar(
        modifier: Modifier = Modifier,
        snackBarHostState: SnackbarHostState,
        snackBarMessage: String,
        actionText: String,
        icon: Int = R.drawable.checkmark,
        showIcon: Boolean = false,
        showProgress: Boolean = false,
        showAction: Boolean = true
    ) {
        // ✅ Use Box to overlay the snackbar on the UI
        Box(
            modifier = modifier.fillMaxWidth() ,
            contentAlignment = Alignment.TopStart, // ✅ Keeps snackbar at the top
        ) {
            // Nothing is drawn until snackBarHostState has current data. The host passes that data
            // to this lambda, but the lambda ignores it, so the text shown comes from
            // snackBarMessage and actionText, not from the strings given to showSnackbar.
            SnackbarHost(
                hostState = snackBarHostState,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 32.dp)
                    .fillMaxWidth(),
            ) {
                // The action lambda is always supplied, so the action slot is still laid out when
                // showAction is false and simply composes nothing.
                Snackbar(
                    modifier = Modifier,
                    action = {
                        if (showAction) {
                            // A tap dismisses whatever snackbar the state is showing, which ends
                            // the pending showSnackbar call with a Dismissed result. The safe call
                            // does nothing if nothing is showing.
                            Text(
                                text = actionText,
                                style = Theme.typography.text.t14.strong,
                                color = Theme.color.text.onPrimary,
                                modifier = Modifier
                                    .padding(10.dp)
                                    .clip(RoundedCornerShape(5.dp))
                                    .clickable { snackBarHostState.currentSnackbarData?.dismiss() }
                            )
                        }
                    },
                    actionOnNewLine = false,
                    shape = RoundedCornerShape(8.dp),
                    backgroundColor = Theme.color.background.accent
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon and the spinner are separate flags. With both on, the row shows
                        // the icon, then the spinner, then the message, with an 8dp gap after each
                        // extra.
                        if (showIcon) {
                            Image(
                                painterResource(id = icon),
                                "icon",
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .width(15.dp)
                                    .height(15.dp)
                            )
                            Spacer(Modifier.width(8.dp))
                        }
                        if (showProgress) {
                            // No progress value is given, so the spinner runs indeterminately for
                            // as long as the snackbar stays visible.
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .size(20.dp),
                                color = Theme.color.background.canvas,
                                strokeWidth = 2.dp
                            )
                            Spacer(Modifier.width(8.dp))
                        }
                        Text(
                            text = snackBarMessage,
                            style = Theme.typography.text.t14.regular,
                            color = Theme.color.text.onPrimary,
                            modifier = Modifier
                        )
                    }
                }
            }
        }
    }
}
