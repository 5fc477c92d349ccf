/*
 * Renders the messages held in a SnackbarHostState as material snackbars pinned to the bottom
 * centre of a full-size ConstraintLayout. Each one shows as a white rounded card with black text
 * and a close icon. Callers show a message by calling showSnackbar on the same state object they
 * pass in; this composable only draws whatever that state currently holds.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.eventplugin.R

@Composable
fun CustomSnackBar(
    snackbarHostState: SnackbarHostState,
    modifier: Modifier = Modifier
) {
    ConstraintLayout(
        modifier = modifier.fillMaxSize()
    ) {
        // Layout reference used only for positioning; despite the similar name it is not the
        // snackbarHostState parameter.
        val snackBarHostState = createRef()
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 32.dp)
                .constrainAs(snackBarHostState) {
                    // Linking both start and end to the parent centres the host horizontally, and
                    // the bottom padding keeps it 32dp above the bottom edge.
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
        ) {
            // The clickable sits after the 10dp padding, so the touch area is 24 + 2×10 = 44dp
            // square while the drawn icon stays 24dp.
            Snackbar(
                action = {
                    Image(
                        painter = painterResource(id = R.drawable.ic_close_header),
                        contentDescription = stringResource(id = R.string.event_widget_close_button),
                        modifier = Modifier
                            .customTestTag("close_btn")
                            .padding(10.dp)
                            .clickable {
                                // currentSnackbarData is null when nothing is showing, so a tap
                                // then does nothing; dismiss makes the pending showSnackbar call
                                // return Dismissed.
                                snackbarHostState.currentSnackbarData?.dismiss()
                            }
                            .clip(CircleShape)
                            .width(24.dp)
                            .height(24.dp),
                        contentScale = ContentScale.Crop
                    )
                },
                shape = RoundedCornerShape(12.dp),
                backgroundColor = Color.White
            ) {
                // it is the SnackbarData of the message currently shown.
                Text(text = it.message, color = Color.Black)
            }
        }
    }
}
