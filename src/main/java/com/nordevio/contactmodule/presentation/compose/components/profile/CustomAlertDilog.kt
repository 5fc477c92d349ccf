/*
 * Shows a modal yes/no confirmation dialog in Jetpack Compose. CustomDialogDialog wraps
 * CustomDialogContent in a Dialog window, and the content stacks a title row with a close icon, a
 * body text, a divider and a button row inside a rounded card. The callbacks pass unchanged from
 * the entry point down to the close icon and the buttons, and no state is kept here. Nothing in
 * this code hides the dialog after a click, so the caller must stop composing it from inside its
 * callbacks.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.compose.theme.Color

/**
 * Custom Dialog with title and close button.
 * It is not dismissed by back press or by a click outside.
 *
 * @param onDismiss dismiss dialog
 * @param onNoClicked called when the no button is clicked
 * @param onYesClicked called when the yes / ok button is clicked
 * @param noButtonText you can pass empty string and it will not show as a button
 * @param yesOrOkButtonText string title of the button
 * @param titleText Dialog title text
 * @param contentText Dialog custom body
 */
@Composable
fun CustomDialogDialog(
    onDismiss: () -> Unit,
    onNoClicked: () -> Unit,
    onYesClicked: () -> Unit,
    noButtonText: String,
    yesOrOkButtonText: String,
    titleText: String,
    contentText: String,
) {
    // Back press and outside clicks are both turned off, so onDismissRequest is not fired by those
    // gestures. The close icon in the title row is the visible path to onDismiss.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // Arguments are passed by position, so their order must match the parameter list of
        // CustomDialogContent. Swapping two of the String parameters would still compile and would
        // silently exchange the texts.
        CustomDialogContent(
            titleText, contentText, noButtonText, yesOrOkButtonText, onDismiss,
            onNoClicked, onYesClicked
        )
    }
}

/**
 * This function is public, so the same card can be composed without the Dialog window. It only
 * lays out its parts and forwards the callbacks.
 */
@Composable
fun CustomDialogContent(
    titleText: String,
    contentText: String,
    noButtonText: String,
    yesOrOkButtonText: String,
    onDismiss: () -> Unit,
    onNoClicked: () -> Unit,
    onYesClicked: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp)

    ) {
        Column(
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {

            // The title row is the only place in the card where onDismiss is wired.
            TitleAndDismiss(title = titleText, onDismiss = onDismiss)

            TextContent(contentText)

            // The divider uses the same colour as the close icon's circle and the separator
            // between the buttons.
            Divider(
                color = Color.divider,
                thickness = 1.dp
            )

            BottomButtons(noButtonText, yesOrOkButtonText, onNoClicked, onYesClicked)
        }
    }
}

@Composable
private fun TitleAndDismiss(
    title: String,
    onDismiss: () -> Unit,
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 26.dp, top = 20.dp, end = 18.dp, bottom = 4.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {

        // The title is the only weighted child of this row, so it takes all the width left beside
        // the 26 dp icon, whatever the weight value is. This pushes the icon to the end of the
        // row.
        Text(
            text = title,
            modifier = Modifier.weight(0.2f),
            color = Color.textColor1,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        // Modifier order matters here. The clip and background draw a 26 dp grey circle first, and
        // the 8 dp padding then insets the drawable, so the icon is drawn in 26 − 2×8 = 10 dp.
        Image(
            painter = painterResource(R.drawable.ic_close_grey_400),
            contentDescription = "Close",
            modifier = Modifier
                .clip(CircleShape)
                .background(Color.divider)
                .width(26.dp)
                .height(26.dp)
                .padding(8.dp)
                .clickable {
                    onDismiss()
                },
            contentScale = ContentScale.Crop
        )

    }
}

@Composable
private fun TextContent(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .padding(start = 26.dp, top = 16.dp, end = 26.dp, bottom = 20.dp),
        color = Color.textColor1,
        fontSize = 16.sp
    )
}

@Composable
private fun BottomButtons(
    noButtonText: String,
    yesOrOkButtonText: String,
    onNoClicked: () -> Unit,
    onYesClicked: () -> Unit,
) {

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // An empty noButtonText hides both the No button and its separator. The Yes button,
        // weighted 1f, then fills the row alone. When both buttons show, each weighted 1f takes
        // half of the width left after the 1 dp separator.
        if (noButtonText.isNotEmpty()) {

            TextButton(
                onClick = { onNoClicked() },
                modifier = Modifier
                    .weight(1f)

            ) {
                Text(
                    text = noButtonText,
                    color = Color.textColor1,
                    fontSize = 18.sp
                )
            }

            // The padding comes after the height, so the divider colour covers 52 − 4 − 4 = 44 dp
            // of the 52 dp slot, which is centred vertically by the row.
            Spacer(
                modifier = Modifier
                    .height(52.dp)
                    .width(1.dp)
                    .padding(top = 4.dp, bottom = 4.dp)
                    .background(Color.divider)
            )
        }
        // The Yes button is always shown, even when yesOrOkButtonText is empty.
        TextButton(
            onClick = { onYesClicked() },
            modifier = Modifier
                .weight(1f)
        ) {
            Text(
                text = yesOrOkButtonText,
                color = Color.textColor1,
                fontSize = 18.sp
            )
        }
    }
}
