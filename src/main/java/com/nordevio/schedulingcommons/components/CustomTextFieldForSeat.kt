/*
 * Renders a labeled, rounded outlined text field with fixed font and colors, and hands each edit
 * and focus change to the caller. It keeps no text state of its own. The caller owns contentText
 * and must feed the new value back after onTextChanged, or typed characters will not appear.
 */
package com.nordevio.schedulingcommons.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.schedulingcommons.components.theme.Grey800
import com.nordevio.schedulingcommons.components.theme.inter

/**
 * Callers get a plain text keyboard and an enabled field unless they override keyboardOptions or
 * enabled.
 */
@Composable
fun CustomTextFieldForSeat(
    headerText: String,
    contentText: String,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        keyboardType = KeyboardType.Text,
    ),
    onTextChanged: (String) -> Unit,
    onFocusChange: (FocusState) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Padding is 20dp on each side and 10dp on top only, so stacked fields are spaced by their top
    // padding alone.
    Column(
        modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val textFieldShape = RoundedCornerShape(12.dp)
        // This style applies to the entered text; the label is a plain Text with no style passed
        // in.
        val textStyle = TextStyle(
            color = Grey800,
            fontSize = 16.sp,
            fontWeight = FontWeight.W400,
            fontFamily = inter
        )

        // The field is controlled: it always displays contentText. The cursor, focused border and
        // focused label all use blue500, while unfocused parts fall back to grey shades.
        OutlinedTextField(
            value = contentText,
            onValueChange = { onTextChanged(it) },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .onFocusChanged {
                    // The whole FocusState is forwarded, so callers read isFocused or hasFocus
                    // themselves.
                    onFocusChange(it)
                },
            // The field is enabled or disabled according to the enabled parameter.
            enabled = enabled,
            textStyle = textStyle,
            label = { Text(headerText) },
            keyboardOptions = keyboardOptions,
            shape = textFieldShape,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                cursorColor = Color.blue500,
                focusedBorderColor = Color.blue500,
                unfocusedBorderColor = Color.grey300,
                focusedLabelColor = Color.blue500,
                unfocusedLabelColor = Color.grey600
            )
        )
    }
}
