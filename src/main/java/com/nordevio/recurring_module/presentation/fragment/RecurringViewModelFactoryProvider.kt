/*
 * A singleton no-argument function that builds a new RecurringViewModelFactory on each call
 * instead of reusing one.
 */
package com.nordevio.recurring_module.presentation.fragment

import com.nordevio.recurring_module.presentation.viewModel.RecurringViewModelFactory

// Constructor reference to RecurringViewModelFactory
private object RecurringViewModelFactoryProvider : () -> RecurringViewModelFactory {
    override fun invoke() = RecurringViewModelFactory()
}
