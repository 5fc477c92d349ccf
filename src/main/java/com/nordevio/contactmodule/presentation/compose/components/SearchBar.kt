/*
 * Draws a stateless search field: a fixed-height bordered card holding a text field with a search
 * icon and a clear icon. The caller owns the text: each keystroke goes to onTextChanged, and the
 * shown value changes only when the caller passes new text back. A preview renders it inside the
 * module theme with no-op callbacks.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.Theme
import com.nordevio.contactmodule.presentation.compose.theme.inter
import com.nordevio.contactmodule.presentation.compose.theme.interTypography
import com.nordevio.contactmodule.unified.R

/**
 * Text defaults to empty, so unless the caller feeds updates back the field stays blank.
 * onClearClicked fires only from the clear icon and does not empty the field itself.
 */
@Composable
fun SearchBar(
    hint: String,
    text: String = "",
    onTextChanged: (String) -> Unit,
    onClearClicked: () -> Unit
) {
// Bordered background card around the text field
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        backgroundColor = Color.grey100,
        border = BorderStroke(1.dp, Color.divider),
        elevation = 0.dp,
    ) {
        // The hint placeholder appears only while value is empty. The focused indicator colour
        // equals the background, so the underline blends in while the field has focus.
        TextField(
            value = text,
            onValueChange = onTextChanged,
            modifier = Modifier.fillMaxWidth(),
            placeholder = {
                Text(
                    text = hint,
                    fontFamily = inter,
                    style = interTypography.body2
                )
            },
            // Leading search icon
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.Search,
                    contentDescription = "search",
                    tint = Color.grey200
                )
            },
            // Trailing clear button
            trailingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.ic_clear_grey),
                    contentDescription = "clear",
                    modifier = Modifier
                        .width(16.dp)
                        .height(16.dp)
                        .clickable(
                            onClick = onClearClicked
                        ),
                )
            },
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.grey100,
                cursorColor = Color.blue500,
                focusedIndicatorColor = Color.grey100
            )
        )
    }
}


/**
 * No text is passed, so the preview shows the placeholder hint, and both callbacks do nothing.
 */
@Preview(showBackground = true)
@Composable
fun SearchBarPreview() {
    // The module theme wraps the preview so it is styled as it would be in the app.
    Theme.ComposeBasicsTheme {
        SearchBar(
            hint = "Search",
            onTextChanged = {},
            onClearClicked = {}
        )
    }
}
