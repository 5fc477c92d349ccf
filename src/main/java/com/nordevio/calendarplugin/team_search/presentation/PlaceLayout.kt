/*
 * Placement block that runs after ConstraintMeasurePolicy's measure pass and lays out the
 * measurables with the placeables from that pass, through the same Measurer2.
 */
package com.nordevio.calendarplugin.team_search.presentation

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

private class PlaceLayout(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Any, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(measurer) {
            scope.performLayout(measurables, placeableMap)
        }
    }
}
