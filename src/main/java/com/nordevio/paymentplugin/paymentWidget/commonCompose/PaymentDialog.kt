/*
 * Shows a Material alert dialog with a title, body text and OK and cancel text buttons, and tracks
 * whether it is open in its own remembered state, which starts as open. Each button closes the
 * dialog and then runs its callback. Once closed, the dialog is not shown again while this
 * composable stays in the composition.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.nordevio.paymentplugin.compose.ui.theme.AccentColor
import com.nordevio.paymentplugin.compose.ui.theme.DialogContent
import com.nordevio.paymentplugin.compose.ui.theme.DialogHeader
import com.nordevio.paymentplugin.compose.ui.theme.pop_up_Bold
import com.nordevio.paymentplugin.compose.ui.theme.pop_up_Content
import com.nordevio.paymentplugin.compose.ui.theme.pop_up_tittle

@Composable
fun PaymentDialog(
    headerText: String,
    contentText: String,
    cancelText:String,
    okText:String,
    onOkClicked: () -> Unit,
    onCancelClicked:() -> Unit
) {
    val context = LocalContext.current

    // remember keeps this flag across recompositions, and nothing sets it back to true, so showing
    // the dialog again takes removing this composable and adding it anew.
    var openDialog by remember {mutableStateOf(true)}

    // When the flag is false nothing is emitted, so the dialog leaves the screen on the
    // recomposition after a button or a dismiss request clears it.
    if (openDialog) {
        // DialogProperties turns off dismissal on outside taps, so onDismissRequest comes from
        // other dismiss paths such as the back key; it closes the dialog without calling either
        // callback.
        AlertDialog(
            onDismissRequest = { openDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        openDialog = false
                        onOkClicked()
                    },
                    modifier = Modifier.padding(end = 16.dp)) {
                    // Every Text here sets its own color, so none takes the dialog's white
                    // contentColor, which would match the white background.
                    Text(
                        text =okText,
                        style = pop_up_Bold,
                        color = AccentColor)
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                                openDialog = false
                        onCancelClicked() }) {
                    Text(
                        text =cancelText,
                        style = pop_up_Bold,
                        color = AccentColor)
                }
            },
            title = {
                Text(
                    text = headerText,
                    style = pop_up_tittle,
                    color = DialogHeader)
            },
            text = {
                Text(
                    text = contentText,
                    style = pop_up_Content,
                    color = DialogContent)
            },
            shape = MaterialTheme.shapes.small,
            backgroundColor = Color.White,
            contentColor = Color.White,
            properties = DialogProperties(dismissOnClickOutside = false),
        )
    }
}
