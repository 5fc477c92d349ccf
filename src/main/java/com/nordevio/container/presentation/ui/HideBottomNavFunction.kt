/*
 * Turns MainActivity's hideBottomNav into a no-argument callback by delegating invoke to it.
 */
package com.nordevio.container.presentation.ui

private class HideBottomNavFunction(private val activity: MainActivity) : Function0<Unit> by activity::hideBottomNav
