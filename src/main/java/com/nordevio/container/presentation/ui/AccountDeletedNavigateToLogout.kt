/*
 * Turns MainActivity's navigateToLogout into a no-argument callback by delegating invoke to it.
 */
package com.nordevio.container.presentation.ui

internal class AccountDeletedNavigateToLogout(private val activity: MainActivity) : Function0<Unit> by activity::navigateToLogout
