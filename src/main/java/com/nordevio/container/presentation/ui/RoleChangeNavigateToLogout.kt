/*
 * Turns MainActivity's navigateToLogout into a no-argument callback by delegating invoke to it.
 */
package com.nordevio.container.presentation.ui

private class RoleChangeNavigateToLogout(private val activity: MainActivity) : Function0<Unit> by activity::navigateToLogout
