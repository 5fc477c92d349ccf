/*
 * Holds the location selection screen state: video integrations, search query and results,
 * completion flag and plan settings. Every field has a default, so LocationUiState() yields an
 * empty state.
 */
package com.nordevio.eventplugin.appointmentWidget.select_location

import com.nordevio.androidcommons.sharedState.PlanConfig
import com.nordevio.location.data.places_jdo.PlacesResponse
import com.nordevio.location.data.places_jdo.Prediction

data class LocationUiState(
    val activeVideoIntegrations: List<ActiveVideoIntegration> = emptyList(),
    val searchQuery: String = "",
    val searchList: PlacesResponse? = null,
    val searchLocationList: List<Prediction>? = null,
    val isTaskCompleted: Boolean = false,
    val planConfig: PlanConfig = PlanConfig(),
)
