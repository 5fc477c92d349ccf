/*
 * Turns plain lambdas into a Transition.TransitionListener, so a caller can pass only the
 * transition callbacks it needs.
 */
package com.nordevio.eventplugin.appointmentWidget.service_selection.presentation

import androidx.transition.Transition

/**
 * Every callback defaults to a no-op, and the Transition argument is not passed on to the lambdas.
 */
internal class ScreenTransitionListener(
    private val onStart: () -> Unit = {},
    private val onEnd: () -> Unit = {},
    private val onCancel: () -> Unit = {},
    private val onPause: () -> Unit = {},
    private val onResume: () -> Unit = {}
) : Transition.TransitionListener {
        override fun onTransitionStart(transition: Transition) {
            onStart()
        }
        override fun onTransitionEnd(transition: Transition) {
            onEnd()
        }
        override fun onTransitionCancel(transition: Transition) {
            onCancel()
        }
        override fun onTransitionPause(transition: Transition) {
            onPause()
        }
        override fun onTransitionResume(transition: Transition) {
            onResume()
        }
}
