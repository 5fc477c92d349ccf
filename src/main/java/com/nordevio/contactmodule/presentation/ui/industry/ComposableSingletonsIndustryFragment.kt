package com.nordevio.contactmodule.presentation.ui.industry

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable

// Trailing "clear" icon shown in the industry search field
internal val clearIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Clear,
        contentDescription = "Clear"
    )
}
