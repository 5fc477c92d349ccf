/*
 * Measures a constraint layout's children against one ConstraintSet with Measurer2 and sizes the
 * layout to the result. Measuring fills a placeable map that is handed to PlaceLayout, so
 * placement uses the placeables from the same measure pass.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Measurer2

/**
 * Measures and defines the size of the ConstraintLayout.
 */
private class ConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSet,
    private val optimizationLevel: Int,
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The map starts empty on each pass and performMeasure fills it. Reading contentTracker
        // below makes this pass run again whenever the content writes that state.
        val placeables = mutableMapOf<Measurable, Placeable>()

        // Track content's updates.
        contentTracker.value

        val layoutSize = with(measurer) {
            performMeasure(
                constraints,
                layoutDirection,
                constraintSet,
                measurables,
                placeables,
                optimizationLevel
            )
        }

        return layout(
            layoutSize.width,
            layoutSize.height,
            placementBlock = PlaceLayout(measurer, measurables, placeables)
        )
    }
}
