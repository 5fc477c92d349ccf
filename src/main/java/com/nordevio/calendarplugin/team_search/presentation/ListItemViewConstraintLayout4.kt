/*
 * Measures and places the row's children through Measurer2, using a fixed constraint set and
 * optimization level.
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

class ListItemViewConstraintLayout4(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSet,
    private val optimizationLevel: Int,
) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // The map starts empty and is passed to both performMeasure and performLayout, so
        // placement uses the placeables from this same pass.
        val mapMeasurables = mutableMapOf<Measurable, Placeable>()
        // Reading the tracker inside measure makes this pass observe the writes that the row
        // content makes.
        contentTracker.value
        val size = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            mapMeasurables,
            optimizationLevel
        )
        val width = size.width
        val height = size.height
        // The layout size is exactly the size the measurer returned for the incoming constraints.
        return layout(width, height) {
            measurer.performLayout(this, measurables, mapMeasurables)
        }
    }
}
