/*
 * Draws the messages held in a SnackbarHostState as design-system snackbars: a full-width rounded
 * card with an optional leading drawable, the message and an optional underlined action.
 * SnackbarHost supplies the current snackbar data, and the content lambda builds the card from its
 * message and action label. Colors and typography default to Theme tokens, and test tags let UI
 * tests find the message and action.
 */
package com.nordevio.androiddesignsystem.components.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.utils.customTestTag

/**
 * Callers show a message by calling showSnackbar on the same state passed in here.
 */
@Composable
fun CommonCustomSnackbarHost(
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier,
    testTag: String = "snack_bar_message",
    @DrawableRes leadingIcon: Int? = null,
    backgroundColor: Color = Theme.color.background.inverseSecondary,
    contentColor: Color = Theme.color.text.inverse,
) {
    // The content lambda runs only while the host holds a snackbar, so nothing is drawn otherwise.
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = modifier,
    ) { data ->
        Snackbar(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            shape = RoundedCornerShape(8.dp),
            backgroundColor = backgroundColor,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With a null leadingIcon both the icon and its 8 dp gap are skipped, and the
                // message starts at the row's edge.
                leadingIcon?.let {
                    // Color.Unspecified keeps the drawable's own colors instead of tinting it with
                    // contentColor.
                    Icon(
                        painter = painterResource(id = it),
                        contentDescription = stringResource(R.string.android_design_common_snackbar_leading_icon),
                        tint = Color.Unspecified,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // weight(1f) gives the message all width left over by the icon and action, which
                // keeps the action at the trailing edge; text past three lines ends in an
                // ellipsis.
                Text(
                    modifier = Modifier
                        .customTestTag(testTag)
                        .weight(1f),
                    text = data.message,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                    style = Theme.typography.text.t12.strong,
                    color = contentColor,
                )
                // Tapping the action calls performAction, so showSnackbar returns ActionPerformed
                // to its caller.
                data.actionLabel?.let {
                    Text(
                        modifier = Modifier
                            .customTestTag("snack_bar_action")
                            .clickable { data.performAction() },
                        text = it,
                        style = Theme.typography.text.t12.strong,
                        fontWeight = FontWeight.W600,
                        textDecoration = TextDecoration.Underline,
                        color = contentColor,
                    )
                }
            }
        }
    }
}
