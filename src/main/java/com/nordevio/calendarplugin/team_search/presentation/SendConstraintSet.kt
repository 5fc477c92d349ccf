/*
 * Pushes one ConstraintSet into the channel without suspending. The result of trySend is ignored,
 * so a set the channel cannot accept is dropped.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.channels.Channel

private class SendConstraintSet(
    private val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet,
) : () -> Unit {
    override fun invoke() {
        channel.trySend(constraintSet)
    }
}
