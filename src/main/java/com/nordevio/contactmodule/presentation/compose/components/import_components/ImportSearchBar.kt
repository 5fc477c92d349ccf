/*
 * A search field for the import screen: a BasicTextField whose decoration box draws a search icon,
 * a hint and the inner text field in one row. Each edit is stored in local remembered state and
 * also passed to the caller as a plain string. The hint has its own state, which the focus handler
 * blanks, so the field shows the hint only while it is empty and has not yet been focused.
 */
package com.nordevio.contactmodule.presentation.compose.components.import_components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.Theme
import com.nordevio.contactmodule.presentation.compose.theme.inter
import com.nordevio.contactmodule.presentation.compose.theme.interTypography
import com.nordevio.contactmodule.unified.R

@Composable
fun ImportSearchBar(initialText: String = "", onTextChanged: (String) -> Unit) {
    val hint = stringResource(R.string.contact_common_search_text)
    // The hint is held in state so the focus handler can blank it. Because remember has no key,
    // the string read on the first composition is the one kept.
    val hintTextfield = remember { mutableStateOf(hint) }
    // initialText seeds the field only on the first composition; a later change to the argument
    // does not reset the text.
    val textfieldValue = remember { mutableStateOf(TextFieldValue(initialText)) }
    // The 30 is a percent of the shorter side, so on the 36dp-tall background each corner radius
    // is about 10.8dp.
    val shape = RoundedCornerShape(30)
    val modifier = Modifier
        .height(36.dp)
        .padding(start = 12.dp, end = 16.dp)
        .background(Color.grey100, shape)
        .onFocusChanged {
            // The hint is cleared permanently once the field gains focus
            if (it.isFocused) hintTextfield.value = ""
        }
    // This colour goes only to the cursor brush; the typed text keeps the TextStyle's default
    // colour.
    val textColor = Color.grey400

    val decorationBox = @Composable { innerTextField: @Composable () -> Unit ->
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_search_2),
                contentDescription = "search",
                modifier = Modifier.padding(start = 10.dp, end = 10.dp)
            )
            // The hint is checked against the live text, so it disappears as soon as a character
            // is typed.
            if (textfieldValue.value.text.isEmpty()) Text(
                text = hintTextfield.value,
                fontFamily = inter,
                style = interTypography.body2
            )
            innerTextField()
        }
    }
    // State is updated before the callback so the field shows each edit whatever the caller does.
    // onValueChange also fires on selection-only changes, so onTextChanged can receive the same
    // text more than once.
    BasicTextField(
        value = textfieldValue.value,
        onValueChange = {
            textfieldValue.value = it
            onTextChanged(it.text)
        },
        modifier = modifier,
        readOnly = false,
        textStyle = TextStyle(fontSize = 16.sp, textDecoration = TextDecoration.None),
        singleLine = true,
        cursorBrush = SolidColor(textColor),
        decorationBox = decorationBox
    )
}

@Preview
@Composable
fun ImportSearchBarPreview() {
    Theme.ComposeBasicsTheme {
        // The no-op callback lets the field render in the preview without a screen behind it.
        ImportSearchBar(onTextChanged = {})
    }
}
