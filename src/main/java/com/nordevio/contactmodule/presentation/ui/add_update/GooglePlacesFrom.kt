package com.nordevio.contactmodule.presentation.ui.add_update

/**
 * Enum class to distinguish the requester type for google places
 */
internal enum class GooglePlacesFrom {
    ADDRESS,
    CITY,
    STATE
}
