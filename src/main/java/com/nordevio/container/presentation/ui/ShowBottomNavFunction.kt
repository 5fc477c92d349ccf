/*
 * Turns MainActivity's showBottomNav into a no-argument callback by delegating invoke to it.
 */
package com.nordevio.container.presentation.ui

private class ShowBottomNavFunction(private val activity: MainActivity) : Function0<Unit> by activity::showBottomNav
