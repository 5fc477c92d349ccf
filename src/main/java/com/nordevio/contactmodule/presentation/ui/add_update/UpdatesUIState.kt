/*
 * Holds the update-feed screen state: two activity lists, their item count, an empty-response
 * flag, a loading flag and an end-of-pages flag.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.domain.model.staffupdate.ActivitiesResponse

internal data class UpdatesUIState(
    val getResponseUpdate: List<ActivitiesResponse> = emptyList(),
    val getAllResponse: List<ActivitiesResponse> = emptyList(),
    val itemCount : Int = 0,
    val responseCheck: Boolean = false,
    val isLoading: Boolean = false,
    val isLastElement: Boolean = false,
)
