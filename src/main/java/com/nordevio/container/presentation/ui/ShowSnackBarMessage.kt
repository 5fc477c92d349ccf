/*
 * Shows the text in a snackbar and suspends until the snackbar is dismissed or its action is
 * taken.
 */
package com.nordevio.container.presentation.ui

import androidx.compose.material.SnackbarHostState

private suspend fun showSnackBarMessage(snackBarHostState: SnackbarHostState, strMessage: String) {
    snackBarHostState.showSnackbar(strMessage)
}
