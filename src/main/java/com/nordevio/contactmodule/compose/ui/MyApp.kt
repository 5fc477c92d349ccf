/*
 * Wraps any composable content in the module's theme and in a surface filled with that theme's
 * background colour.
 */
package com.nordevio.contactmodule.compose.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

import com.nordevio.contactmodule.presentation.compose.theme.Theme

@Composable
fun MyApp(content: @Composable () -> Unit) {
    Theme.ComposeBasicsTheme {
        Surface(color = MaterialTheme.colors.background) {
            content()
        }
    }
}
