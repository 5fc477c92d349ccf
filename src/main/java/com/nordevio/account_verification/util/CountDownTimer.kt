/*
 * Counts down once a second in a coroutine, passing the seconds left to onTick; start cancels any
 * running count first, and cancel stops it.
 */
package com.nordevio.account_verification.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CountDownTimer(
    private val durationSeconds: Int,
    private val onTick: (secondsRemaining: Int) -> Unit
) {

    private var job: Job? = null

    fun start(scope: CoroutineScope) {
        job?.cancel() // Always clear existing timer
        job = scope.launch {
            // The range includes 0, so a duration of 30 gives 31 ticks from 30 to 0, with a
            // one-second delay after each tick, the last included.
            for (i in durationSeconds downTo 0) {
                onTick(i)
                delay(1000L)
            }
        }
    }

    fun cancel() {
        job?.cancel()
    }
}
