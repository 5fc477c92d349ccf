/*
 * Builds a new UpdatesViewModelFactory on each call, and is visible only within this file.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

private object UpdatesViewModelFactoryCreator : () -> UpdatesViewModelFactory {
    override fun invoke(): UpdatesViewModelFactory {
        return UpdatesViewModelFactory()
    }
}
