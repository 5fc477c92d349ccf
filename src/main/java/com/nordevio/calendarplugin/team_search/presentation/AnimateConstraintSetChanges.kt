/*
 * Consumes constraint sets from a channel and animates a shared progress value between two
 * constraint slots until the channel closes. direction is the value progress animates toward next.
 * The slot at the far end is replaced before each animation, and direction flips afterward.
 * Example: with direction 1 and progress at 0, start is on screen; a new set C goes into end,
 * progress animates from 0 to 1, and direction becomes 0.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSet

import kotlinx.coroutines.channels.Channel

internal suspend fun animateConstraintSetChanges(
    channel: Channel<ConstraintSet>,
    direction: MutableIntState,
    progress: Animatable<Float, AnimationVector1D>,
    animateChangesSpec: AnimationSpec<Float>,
    finishedAnimationListener: (() -> Unit)?,
    startConstraint:MutableState<ConstraintSet>,
    endConstraint:MutableState<ConstraintSet>
) {
    for (constraintSet in channel) {
        // If more sets queued up while an animation was running, one more is taken and the one
        // from the loop is skipped.
        val newConstraintSet = channel.tryReceive().getOrNull() ?: constraintSet
        val setAsTarget = if (direction.intValue == 1) {
            startConstraint.value
        } else {
            endConstraint.value
        }
        // A set equal to the one at the resting position starts no animation and leaves direction
        // unchanged.
        if (newConstraintSet != setAsTarget) {
            if (direction.intValue == 1) {
                endConstraint.value = newConstraintSet
            } else {
                startConstraint.value = newConstraintSet
            }
            progress.animateTo(
                direction.intValue.toFloat(),
                animateChangesSpec,
            )
            direction.intValue = if(direction.intValue == 1) 0 else 1
            finishedAnimationListener?.invoke()
        }
    }
}
