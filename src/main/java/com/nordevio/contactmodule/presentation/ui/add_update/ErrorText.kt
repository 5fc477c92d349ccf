package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme

/** The error message drawn under a text field whose input was refused. */
@Composable
fun ErrorText(text: String) {
    Text(
        text = text,
        color = Theme.color.text.critical,
        style = Theme.typography.text.t14.regular,
        modifier = Modifier.padding(top = 4.dp)
    )
}
