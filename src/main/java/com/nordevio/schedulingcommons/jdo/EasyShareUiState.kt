/*
 * Immutable UI state: a share-click flag paired with a string, plus optional back-press state.
 */
package com.nordevio.schedulingcommons.jdo

data class EasyShareUiState(
    val shareClicked : Pair<Boolean, String> = Pair(false, ""),
    val backPressState: BackPressState? = null,
) {
    data class BackPressState(
        val isMeetingTypeCreated: Boolean = false
    )
}
