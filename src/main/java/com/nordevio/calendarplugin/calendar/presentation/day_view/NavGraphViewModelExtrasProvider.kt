/*
 * Reads default view-model creation extras from a back-stack entry held in a Lazy, which is
 * resolved only when first read.
 */
package com.nordevio.calendarplugin.calendar.presentation.day_view

import androidx.lifecycle.viewmodel.CreationExtras
import androidx.navigation.NavBackStackEntry

import kotlin.Lazy

private class NavGraphViewModelExtrasProvider(
    private val backStackEntryDelegate: Lazy<NavBackStackEntry>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = backStackEntryDelegate.value.defaultViewModelCreationExtras
}
