/*
 * Shows a modal dialog for entering one line of text. It keeps a local draft and an inline error
 * in its own state. Typing changes only the draft. Done checks that the draft is not empty, then
 * passes it to onDone and setValue and hides the dialog through setShowDialog(false). Cancel and
 * dismissal only hide the dialog, so the caller never sees the draft. Visibility belongs to the
 * caller, and the dialog closes itself only by calling setShowDialog(false).
 */
package com.nordevio.contactmodule.compose.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.unified.R

@Composable
fun CustomDialog(
    value: String,
    onDone: (String) -> Unit,
    setShowDialog: (Boolean) -> Unit,
    setValue: (String) -> Unit
) {
    // Holds the message shown under the field, where an empty string means no error. Only the Done
    // handler writes it, so after an empty submit the message stays visible while the user types,
    // until the dialog leaves composition.
    val textFieldError = remember { mutableStateOf("") }
    // The draft is seeded from value once, on first composition. remember has no key here, so if
    // the caller later changes value while the dialog stays composed, the draft is not reset. For
    // example, value "Acme" opens the field showing "Acme".
    val textValue = remember { mutableStateOf(value) }
    // A tap outside or the back button lands here. It only asks the caller to hide the dialog, so
    // any edits in the draft are thrown away.
    Dialog(onDismissRequest = { setShowDialog(false) }) {
        Surface(
            shape = RoundedCornerShape(4.dp),
            color = com.nordevio.contactmodule.presentation.compose.theme.Color.white
        ) {
            Box(
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    modifier = Modifier.padding(20.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.contact_company_create_company_button),
                        color = androidx.compose.ui.graphics.Color.Black,
                        style = TextStyle(
                            fontSize = 16.sp,
                            fontFamily = FontFamily.Default,
                        )
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    // Edits update only textValue, and nothing reaches the caller until Done
                    // succeeds. singleLine keeps the field to one line, and the keyboard is asked
                    // to capitalize each word.
                    TextField(
                        value = textValue.value,
                        onValueChange = {
                            textValue.value = it
                        },
                        modifier = Modifier.fillMaxWidth().background(androidx.compose.ui.graphics.Color.White),
                        placeholder = {
                            Text(
                                text = stringResource(R.string.field_with_empty_error_msg),
                                color = com.nordevio.contactmodule.presentation.compose.theme.Color.blueGrey500,
                                style = TextStyle(
                                    fontSize = 16.sp,
                                    fontFamily = FontFamily.Default,
                                )
                            )
                        },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Words
                        ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = androidx.compose.ui.graphics.Color.White
                        )
                    )
                    // The error row takes layout space only while a message is set, so the Spacer
                    // below moves down when an error appears.
                    if (textFieldError.value.isNotEmpty()) {
                        Text(
                            text = textFieldError.value,
                            color = androidx.compose.ui.graphics.Color.Red,
                            style = TextStyle(
                                fontSize = 12.sp,
                                fontFamily = FontFamily.Default,
                            )
                        )
                    }
                    Spacer(modifier = Modifier.height(25.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Cancel does the same as dismissal: it neither calls onDone nor setValue.
                        Text(
                            text = stringResource(R.string.contact_common_cancel_text_uppercase),
                            modifier = Modifier.clickable {
                                setShowDialog(false)
                            },
                            color = com.nordevio.contactmodule.presentation.compose.theme.Color.grey500,
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontFamily = FontFamily.Default,
                            )
                        )
                        // Read here, in composable scope, because stringResource is a composable
                        // call and cannot be made inside the non-composable clickable lambda
                        // below.
                        val emptyFieldMessage =
                            stringResource(R.string.contact_error_message_fields_can_not_be_empty)
                        // clickable comes before padding in the chain, so the 10dp start gap is
                        // part of the tap target for Done.
                        Text(
                            text = stringResource(R.string.contact_common_done_text_uppercase),
                            modifier = Modifier.clickable {
                                // isEmpty checks only for zero length. A draft of spaces such as "
                                // " counts as non-empty and is submitted.
                                if (textValue.value.isEmpty()) {
                                    textFieldError.value = emptyFieldMessage
                                } else {
                                    // onDone runs first, then setValue, then the dialog is hidden,
                                    // and all three read the same draft string.
                                    onDone(textValue.value)
                                    setValue(textValue.value)
                                    setShowDialog(false)
                                }
                            }.padding(start = 10.dp),
                            color = com.nordevio.contactmodule.presentation.compose.theme.Color.blue500,
                            style = TextStyle(
                                fontSize = 14.sp,
                                fontFamily = FontFamily.Default,
                            )
                        )
                    }
                }
            }
        }
    }
}
