package com.nordevio.calendarplugin.team_search.presentation

import androidx.constraintlayout.compose.ConstraintSet

import kotlinx.coroutines.channels.Channel

internal class SendConstraintSet(
    private  val channel: Channel<ConstraintSet>,
    private val constraintSet: ConstraintSet
) : (() -> Unit) {

    override fun invoke() {
        // Does not suspend. If the channel is full or closed, the set is dropped.
        channel.trySend(constraintSet)
    }

}
