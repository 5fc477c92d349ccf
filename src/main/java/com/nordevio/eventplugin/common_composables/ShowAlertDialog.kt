/*
 * Asks in a modal dialog whether a change applies to one occurrence or to it and all following
 * ones, and reports the answer as a Boolean. ShowAlertDialog shows the dialog only while
 * openDialog is true, and maps the saved label back to a flag by matching it against the first
 * option's text, so both functions must build that text the same way.
 */
package com.nordevio.eventplugin.common_composables

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import java.util.Locale

@Composable
fun ShowAlertDialog(headerText:String,isAllEvents:(value:Boolean) -> Unit,
                    openDialog:Boolean = false,
                    onCancelButtonClicked:() -> Unit, eventType:String = "Event") {

    if (openDialog) {
        // The first option applies only to this occurrence, any other to all following ones
        SingleChoiceView(headerText, onSaveButtonClicked = {
            if (it == "Only this ${eventType.lowercase(Locale.ROOT)}") isAllEvents(false)
            else isAllEvents(true)
        }, onCancelButtonClicked = {
            onCancelButtonClicked()
        }, eventType)
    }
}

@Composable
fun SingleChoiceView(title:String, onSaveButtonClicked:(value:String) -> Unit,
                     onCancelButtonClicked:() -> Unit, eventType:String = "Event")
{
    val radioOptions = listOf(
        "Only this ${eventType.lowercase(Locale.ROOT)}",
        "This and all following ${eventType.lowercase(Locale.ROOT)}s",
    )
    // The choice starts at the first option and starts over each time the dialog re-enters
    // composition.
    val (selectedOption, onOptionSelected) = remember { mutableStateOf(radioOptions[0]) }

    Dialog(
        onDismissRequest = { }
    ) {
        Card(
            shape = RoundedCornerShape(10.dp),
            elevation = 10.dp
        ) {
            SingleChoiceOptions(
                title = title, radioOptions, selectedOption, onOptionSelected = { s:String ->
                    onOptionSelected(s)
                }, onCancelButtonClicked = { onCancelButtonClicked() },
                onSaveButtonClicked = { onSaveButtonClicked(selectedOption) })
        }
    }
}
