/*
 * Shows a centred row of three 10 dp accent-coloured circles, 8 dp apart, each rising 8 dp and
 * falling back without end. One infinite transition drives all three, and each dot's 300 ms tween
 * is delayed by 100 ms per index, so the dots move in turn.
 */
package ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme

/** Page loader: three dots that jump in turn. */
@Composable
fun DotPulseJumpingLoader() {
    val transition = rememberInfiniteTransition(label = "dots")
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Indexes 0, 1 and 2 get delays of 0, 100 and 200 ms, which offsets the dots' rises
            // from each other.
            repeat(3) { index ->
                val lift by transition.animateFloat(
                    initialValue = 0f,
                    targetValue = -8f,
                    animationSpec = infiniteRepeatable(tween(300, delayMillis = index * 100), RepeatMode.Reverse),
                    label = "dot$index",
                )
                // A negative lift moves the dot up, and offset leaves the row's layout size
                // unchanged, so one dot's jump does not shift the others.
                Box(Modifier.offset(y = lift.dp).size(10.dp).background(Theme.color.background.accent, CircleShape))
            }
        }
    }
}
