package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Animates [progress] any time that a new [ConstraintSet] is received from the [Channel],
 * after placing it in the constraint set that is not being displayed.
 */
private class AnimateConstraintSets(
    private val channel: Channel<ConstraintSet>,
    private val direction: MutableIntState,
    private val progress: Animatable<Float, AnimationVector1D>,
    private val animateChangesSpec: AnimationSpec<Float>,
    private val finishedAnimationListener: (() -> Unit)?,
    private val startConstraint: MutableState<ConstraintSet>,
    private val endConstraint: MutableState<ConstraintSet>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var targetConstraintSet: ConstraintSet
        // Suspends between sets and loops until the channel is closed or the scope is cancelled.
        for (firstValueAfterAnimation in channel) {
            targetConstraintSet = firstValueAfterAnimation
            // We might have multiple values in the buffer. Since we
            // are interested in only the last value, we discard the previous values
            // if any.
            channel.tryReceive().getOrNull()?.let {
                targetConstraintSet = it
            }
            // direction is the progress value the next animation targets. At 1, start is shown and
            // end gets the new set. At 0, it is the reverse.
            val currentConstraintSet =
                if (direction.intValue == 1) startConstraint.value else endConstraint.value
            // If the target is already shown, there is no animation and direction stays unchanged.
            if (targetConstraintSet != currentConstraintSet) {
                if (direction.intValue == 1) {
                    endConstraint.value = targetConstraintSet
                } else {
                    startConstraint.value = targetConstraintSet
                }
                // Suspends until the animation ends, so sets sent meanwhile wait in the channel.
                progress.animateTo(direction.intValue.toFloat(), animateChangesSpec)
                // Flip so the next change is written into the set that is now hidden.
                direction.intValue = if (direction.intValue == 1) 0 else 1
                finishedAnimationListener?.invoke()
            }
        }
    }
}
