/*
 * Turns every toast event from the view model into a shown toast while collection runs.
 */
package com.nordevio.container.presentation.ui

private suspend fun MainActivity.collectToastEvents() {
    viewModel.showToast.collect(ToastTypeCollector(this))
}
