/*
 * Draws a labelled text input inside a bordered, rounded card, with the label either above the
 * field or laid over it. The text is controlled by the caller: contentText is always what is
 * shown, and each edit is only reported through onTextChanged, so the caller must pass the new
 * text back in. The only state kept here is the border colour, which is switched by focus events
 * before they are forwarded to onFocusChange.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.nordevio.schedulingcommons.components.theme.AccentColor
import com.nordevio.schedulingcommons.components.theme.BackgroundWhite
import com.nordevio.schedulingcommons.components.theme.BorderGrey
import com.nordevio.schedulingcommons.components.theme.interTypography

@Composable
fun InputLayout(
    headerText: String,
    contentText: String,
    headerInline: Boolean = false,
    options: KeyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Text
    ),
    onTextChanged: (s:String) -> Unit,
    onFocusChange: (focus: FocusState) -> Unit
) {
    // Remembered so the colour survives recomposition. It starts grey and changes only when the
    // field's focus changes.
    val borderColor = remember {
        mutableStateOf(BorderGrey)
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BackgroundWhite)
            .padding(
                start = 20.dp,
                end = 20.dp,
                top = 20.dp
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The card has a fixed 52dp height that must hold both the header line and the field when
        // the header is not inline. Its elevation is zero, so the border alone outlines it.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            shape = RoundedCornerShape(10.dp),
            border = BorderStroke(1.dp, color = borderColor.value),
            elevation = 0.dp
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Without an inline header, the label takes its own row in the Column above the
                // field, in subtitle1 style.
                if (!headerInline)
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 14.dp, top = 6.dp, end = 0.dp, bottom = 1.dp),
                        text = headerText,
                        style = interTypography.subtitle1
                    )
                Box(
                    modifier = Modifier
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The field holds no text state of its own. If onTextChanged does not lead to
                    // a new contentText, the shown value stays the same and the typed characters
                    // do not appear.
                    BasicTextField(
                        value = contentText,
                        onValueChange = {
                            onTextChanged(it)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = 14.dp,
                                top = 1.dp,
                                end = 0.dp,
                                bottom = 6.dp,
                            )
                            .onFocusChanged {
                                // The border turns to the accent colour while the field is focused
                                // and back to grey when it loses focus. This happens before the
                                // caller's onFocusChange runs.
                                borderColor.value =
                                    if (it.isFocused) AccentColor else BorderGrey
                                onFocusChange(it)
                            },
                        textStyle = interTypography.body1,
                        keyboardOptions = options
                    )
                    // The inline label is placed after the field in the same Box, so it is drawn
                    // on top of it, centred vertically at the start. It is shown whatever
                    // contentText holds.
                    if (headerInline) {
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .align(Alignment.CenterStart)
                                .padding(start = 14.dp, top = 1.dp),
                            text = headerText,
                            style = interTypography.body2
                        )
                    }
                }
            }
        }
    }
}
